/* Stand-in for the host's container menu: the slots of an open container followed by the player's 36 inventory slots, with a carried stack; clicks pick up, place and quick-move. */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final int containerSlots;
    private ItemStack carried = ItemStack.f_41583_;
    public AbstractContainerMenu(Container container, Player player) {
        for (int i = 0; i < container.m_6643_(); i++) f_38839_.add(new Slot(container, i));
        containerSlots = f_38839_.size();
        for (int i = 0; i < 36; i++) f_38839_.add(new Slot(player.m_150109_(), i));
    }
    public ItemStack getCarried() { return carried; }
    /** clicked */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId); ItemStack inSlot = slot.m_7993_();
        // Only PICKUP and QUICK_MOVE act in this stub; SWAP, THROW and the other click types do
        // nothing, unlike the game.
        if (type == ClickType.QUICK_MOVE) {
            if (inSlot.m_41619_()) return;
            int from = slotId < containerSlots ? containerSlots : 0, to = slotId < containerSlots ? f_38839_.size() : containerSlots;
            for (int i = from; i < to && !inSlot.m_41619_(); i++) {
                ItemStack there = f_38839_.get(i).m_7993_();
                if (there.m_41619_()) { f_38839_.get(i).set(inSlot); slot.set(ItemStack.f_41583_); return; }
                // The limit here is a fixed 64 for every item, and a stack moves into the first
                // empty slot it meets; the game uses each item's maximum stack size.
                if (ItemStack.m_150942_(there, inSlot) && there.m_41613_() < 64) { int n = Math.min(64 - there.m_41613_(), inSlot.m_41613_()); there.m_41764_(there.m_41613_() + n); inSlot.m_41764_(inSlot.m_41613_() - n); }
            }
            if (inSlot.m_41619_()) slot.set(ItemStack.f_41583_);
        } else if (type == ClickType.PICKUP) {
            if (carried.m_41619_()) {
                if (inSlot.m_41619_()) return;
                int take = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = inSlot.m_41777_(); carried.m_41764_(take); inSlot.m_41764_(inSlot.m_41613_() - take);
                if (inSlot.m_41619_()) slot.set(ItemStack.f_41583_);
            } else if (inSlot.m_41619_()) {
                int put = button == 0 ? carried.m_41613_() : 1;
                ItemStack placed = carried.m_41777_(); placed.m_41764_(put); slot.set(placed); carried.m_41764_(carried.m_41613_() - put);
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int n = Math.min(64 - inSlot.m_41613_(), button == 0 ? carried.m_41613_() : 1);
                inSlot.m_41764_(inSlot.m_41613_() + n); carried.m_41764_(carried.m_41613_() - n);
            } else { slot.set(carried); carried = inSlot; }
            if (carried.m_41619_()) carried = ItemStack.f_41583_;
        }
    }
}

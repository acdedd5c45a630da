/* Stand-in for the host's plain container: a fixed number of slots, saved as a list of stacks with a Slot byte. */
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.f_41583_); }
    public int m_6643_() { return items.length; }
    /**
     * An out-of-range slot throws here; the real container returns the empty stack.
     */
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    public ListTag save(java.util.function.IntUnaryOperator slotId) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) if (!items[i].m_41619_()) { CompoundTag t = new CompoundTag(); t.putByte("Slot", (byte) slotId.applyAsInt(i)); list.add(items[i].m_41739_(t)); }
        return list;
    }
    public void load(ListTag list, java.util.function.IntUnaryOperator slotIndex) {
        Arrays.fill(items, ItemStack.f_41583_);
        for (Tag t : list) { CompoundTag c = (CompoundTag) t; int i = slotIndex.applyAsInt(c.m_128445_("Slot") & 255); if (i >= 0 && i < items.length) items[i] = ItemStack.m_41712_(c); }
    }
}

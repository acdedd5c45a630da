/*
 * Logs container edits by diffing slots: before copies each slot not backed by the player's own
 * inventory, along with a position and label, and after compares those recorded slots with their
 * current contents, writing "container" events to AuditStore. A caller runs before, keeps the map,
 * and passes it to after.
 */
package dev.sentinel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

public final class ContainerAudit {
    public record Entry(ItemStack stack, BlockPos pos, String label) {}

    public static Map<Integer, Entry> before(AbstractContainerMenu menu, ServerPlayer p) {
        Map<Integer, Entry> result = new HashMap<>();
        for (int i = 0; i < menu.f_38839_.size(); i++) { Slot s = menu.f_38839_.get(i); if (s.f_40218_ != p.m_150109_()) {
                // The position comes from the block entity, else from a position remembered in
                // AuditEvents, else from the player's own position.
                BlockPos pos = s.f_40218_ instanceof BlockEntity be ? be.m_58899_() : AuditEvents.containerPositions.getOrDefault(p.m_20148_(), p.m_20183_());
                String label = s.f_40218_ instanceof BlockEntity ? "container" : s.f_40218_ == p.m_36327_() ? "ender chest" : "menu (location inferred)";
                // A copy is stored so later changes to the slot cannot alter the baseline.
                result.put(i, new Entry(s.m_7993_().m_41777_(), pos, label)); } }
        return result;
    }
    public static void after(AbstractContainerMenu menu, ServerPlayer p, Map<Integer, Entry> old) {
        AuditStore store = AuditStore.get(p.f_8924_);
        old.forEach((i, entry) -> {
            // Slots past the menu's current size are ignored.
            if (i >= menu.f_38839_.size()) return;
            ItemStack now = menu.f_38839_.get(i).m_7993_(); ItemStack was = entry.stack();
            if (ItemStack.m_41728_(was, now)) return;
            // When m_150942_ holds, a single event records the count difference, e.g. 10 to 16
            // logs "Added 6x" the item; otherwise a removal and an addition are logged separately,
            // each only for a non-empty stack.
            if (ItemStack.m_150942_(was, now)) {
                int diff = now.m_41613_() - was.m_41613_(); ItemStack delta = (diff > 0 ? now : was).m_41777_(); delta.m_41764_(Math.abs(diff));
                store.record("container", p, (diff > 0 ? "Added " : "Removed ") + describe(delta) + " | " + entry.label() + " slot " + i, entry.pos());
            } else {
                if (!was.m_41619_()) store.record("container", p, "Removed " + describe(was) + " | " + entry.label() + " slot " + i, entry.pos());
                if (!now.m_41619_()) store.record("container", p, "Added " + describe(now) + " | " + entry.label() + " slot " + i, entry.pos());
            }
        });
    }
    public static String describe(ItemStack s) { return s.m_41613_() + "x " + ForgeRegistries.ITEMS.getKey(s.m_41720_()); }
}

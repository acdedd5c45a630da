/* Stand-in for the host's menu slot: one slot of a container. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** container */
    public final Container f_40218_;
    private final int index;
    public Slot(Container container, int index) { f_40218_ = container; this.index = index; }
    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(index); }
    public void set(ItemStack stack) { f_40218_.m_6836_(index, stack); }
}

/* Stand-in for the host's block entity that holds items (chests, barrels, hoppers, furnaces). */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items;
    public BaseContainerBlockEntity(String type, BlockPos pos, int size) { super(type, pos); items = new SimpleContainer(size); }
    public int m_6643_() { return items.m_6643_(); }
    public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.m_6836_(slot, stack); }
    /**
     * Only Items is written here; the game's container block entities also save a lock key and a
     * custom name.
     */
    @Override protected void saveAdditional(CompoundTag tag) { tag.m_128365_("Items", items.save(i -> i)); }
}

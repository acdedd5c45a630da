/* Stand-in for the host's block entity: a typed object at a block position that saves to a tag; containers expose the item handler capability. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntity {
    private final BlockEntityType type; private final BlockPos pos;
    public BlockEntity(String type, BlockPos pos) { this.type = ForgeRegistries.BLOCK_ENTITY_TYPES.get(type); this.pos = pos; }
    /** getBlockPos */
    public BlockPos m_58899_() { return pos; }
    /** getType */
    public BlockEntityType m_58903_() { return type; }
    protected void saveAdditional(CompoundTag tag) {}
    /** saveWithoutMetadata */
    public CompoundTag m_187482_() { CompoundTag tag = new CompoundTag(); saveAdditional(tag); return tag; }
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // Any Container gets a handler here, with no side argument, offering only slot count and
        // stack lookup; Forge's item handler also inserts and extracts.
        if (cap == ForgeCapabilities.ITEM_HANDLER && this instanceof Container c) return (LazyOptional<T>) LazyOptional.of(new IItemHandler() {
            public int getSlots() { return c.m_6643_(); }
            public ItemStack getStackInSlot(int slot) { return c.m_8020_(slot); }
        });
        return LazyOptional.empty();
    }
}

/* Stand-in for the host's registries of items, blocks, entity types and block entity types. */
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}
    /**
     * Any id gets a fresh value here, whereas Forge holds only registered entries.
     */
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>(id -> new Item());
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>(id -> new Block());
    public static final IForgeRegistry<EntityType> ENTITY_TYPES = new IForgeRegistry<>(id -> new EntityType());
    public static final IForgeRegistry<BlockEntityType> BLOCK_ENTITY_TYPES = new IForgeRegistry<>(id -> new BlockEntityType());
}

/* Stand-in for the host's block entity type; its id lives in ForgeRegistries.BLOCK_ENTITY_TYPES. */
package net.minecraft.world.level.block.entity;

public final class BlockEntityType {}

/* Stand-in for the host's hopper: five slots. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public final class HopperBlockEntity extends BaseContainerBlockEntity {
    public HopperBlockEntity(BlockPos pos) { super("minecraft:hopper", pos, 5); }
}

/* Stand-in for the host's record of a block replaced by a placement: the level, the position and the block now there. */
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public record BlockSnapshot(ServerLevel level, BlockPos getPos) {
    public BlockState getCurrentBlock() { return level.m_8055_(getPos); }
}

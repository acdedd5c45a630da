/* Stand-in for the host's block hit: the block a ray met, or a miss. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public final class BlockHitResult extends HitResult {
    private final BlockPos pos; private final boolean miss;
    public BlockHitResult(BlockPos pos, boolean miss) { this.pos = pos; this.miss = miss; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    /** getBlockPos */
    public BlockPos m_82425_() { return pos; }
}

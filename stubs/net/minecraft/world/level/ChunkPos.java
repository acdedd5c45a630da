/* Stand-in for the host's chunk position (16x16 block columns). */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public final class ChunkPos {
    public final int f_45578_, f_45579_;
    public ChunkPos(int x, int z) { f_45578_ = x; f_45579_ = z; }
    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }
    /** getMinBlockX */
    public int m_45604_() { return f_45578_ << 4; }
    /** getMinBlockZ */
    public int m_45605_() { return f_45579_ << 4; }
    /** getMaxBlockX */
    public int m_45608_() { return (f_45578_ << 4) + 15; }
    /** getMaxBlockZ */
    public int m_45609_() { return (f_45579_ << 4) + 15; }
    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}

/* Stand-in for the host's block position, with its packed-long form (26 bits x, 26 bits z, 12 bits y). */
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /** asLong */
    public long m_121878_() { return ((long) getX & 0x3FFFFFFL) << 38 | ((long) getZ & 0x3FFFFFFL) << 12 | (long) getY & 0xFFFL; }
    /** of(long) */
    public static BlockPos m_122022_(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
    /** distSqr: squared distance between the two block corners */
    public double m_123331_(BlockPos o) { double x = getX - o.getX, y = getY - o.getY, z = getZ - o.getZ; return x * x + y * y + z * z; }
    /** toShortString */
    public String m_123344_() { return getX + ", " + getY + ", " + getZ; }
    /** immutable */
    public BlockPos m_7949_() { return this; }
}

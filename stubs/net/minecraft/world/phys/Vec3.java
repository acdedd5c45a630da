/* Stand-in for the host's 3D vector. */
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
    /** add */
    public Vec3 m_82549_(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    /** scale */
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
}

/* Stand-in for the host's entity: id, UUID, type, position, rotation, invisibility and Forge's persistent data, in a server level. */
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTagAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    private final EntityType type;
    protected UUID uuid;
    protected ServerLevel level;
    protected double x, y, z;
    protected float yRot, xRot;
    private boolean invisible;
    private CompoundTag persistentData = new CompoundTag();
    /** tickCount */
    public int f_19797_;
    public Entity(String type, ServerLevel level, UUID uuid) { this.type = ForgeRegistries.ENTITY_TYPES.get(type); this.level = level; this.uuid = uuid; }
    public ServerLevel level() { return level; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** getType */
    public EntityType m_6095_() { return type; }
    /** getName */
    public Component m_7755_() { return Component.m_237113_(ForgeRegistries.ENTITY_TYPES.getKey(type).getPath()); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** getYRot */
    public float m_146908_() { return yRot; }
    /** getXRot */
    public float m_146909_() { return xRot; }
    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos(x, y, z); }
    /** chunkPosition */
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    /** distanceToSqr */
    public double m_20280_(Entity o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    /** distanceTo */
    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20280_(o)); }
    /** getBoundingBox: a 0.6 wide, 1.8 high box */
    public AABB m_20191_() { return new AABB(x - .3, y, z - .3, x + .3, y + 1.8, z + .3); }
    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, y + 1.62, z); }
    /** getLookAngle */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(-yRot) - Math.PI, pitch = Math.toRadians(-xRot);
        return new Vec3(Math.sin(yaw) * -Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * -Math.cos(pitch));
    }
    /** isInvisible */
    public boolean m_20145_() { return invisible; }
    /** setInvisible */
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public CompoundTag getPersistentData() { return persistentData; }
    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes only Pos, UUID and ForgeData; the real method also saves rotation, motion and
        // other state, so yaw and pitch are lost across a save here.
        ListTag pos = new ListTag(); for (double d : new double[] {x, y, z}) pos.add(NumericTagAccess.ofDouble(d));
        tag.m_128365_("Pos", pos); tag.m_128362_("UUID", uuid);
        if (!persistentData.getAllKeys().isEmpty()) tag.m_128365_("ForgeData", persistentData.m_6426_());
        addAdditionalSaveData(tag); return tag;
    }
    public void load(CompoundTag tag) {
        // Restores position, ForgeData and subclass data but not the UUID, which the real load
        // reads back.
        ListTag pos = tag.m_128437_("Pos", 6); if (pos.size() == 3) setPos(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        persistentData = tag.m_128469_("ForgeData").m_6426_(); readAdditionalSaveData(tag);
    }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}

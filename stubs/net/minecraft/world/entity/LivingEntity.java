/* Stand-in for the host's living entity: health. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public class LivingEntity extends Entity {
    public float health = 20;
    public LivingEntity(String type, ServerLevel level, UUID uuid) { super(type, level, uuid); }
    /**
     * Saves only Health; the real one also saves effects.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.m_128441_("Health")) health = tag.m_128457_("Health"); }
}

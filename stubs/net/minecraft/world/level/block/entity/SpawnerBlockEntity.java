/* Stand-in for the host's mob spawner: the entity it spawns, its delay and nearby limit. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public final class SpawnerBlockEntity extends BlockEntity {
    private final String entity;
    public short delay = 20, maxNearby = 6;
    public SpawnerBlockEntity(BlockPos pos, String entity) { super("minecraft:mob_spawner", pos); this.entity = entity; }
    @Override protected void saveAdditional(CompoundTag tag) {
        CompoundTag e = new CompoundTag(); e.m_128359_("id", entity); CompoundTag data = new CompoundTag(); data.m_128365_("entity", e);
        tag.m_128365_("SpawnData", data); tag.putShort("Delay", delay); tag.putShort("MaxNearbyEntities", maxNearby);
    }
}

/* Stand-in for the host's horse: an owner once tamed. */
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

/**
 * Owner fixed; in the game, taming sets it.
 */
public class AbstractHorse extends LivingEntity implements OwnableEntity {
    private final UUID owner;
    public AbstractHorse(ServerLevel level, UUID owner) { super("minecraft:horse", level, UUID.randomUUID()); this.owner = owner; }
    public UUID m_21805_() { return owner; }
}

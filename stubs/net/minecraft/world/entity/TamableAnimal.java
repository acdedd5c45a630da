/* Stand-in for the host's tameable animal (wolf, cat, parrot): an owner once tamed. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private final UUID owner;
    public TamableAnimal(String type, ServerLevel level, UUID owner) { super(type, level, UUID.randomUUID()); this.owner = owner; }
    public UUID m_21805_() { return owner; }
}

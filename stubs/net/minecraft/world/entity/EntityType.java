/* Stand-in for the host's entity type; its id lives in ForgeRegistries.ENTITY_TYPES. */
package net.minecraft.world.entity;

public final class EntityType {}

/* Stand-in for the host's dropped item entity. */
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/**
 * No random starting motion, unlike the game's constructor.
 */
public class ItemEntity extends Entity {
    private final ItemStack item;
    public ItemEntity(ServerLevel level, double x, double y, double z, ItemStack item) { super("minecraft:item", level, UUID.randomUUID()); setPos(x, y, z); this.item = item; }
    /** getItem */
    public ItemStack m_32055_() { return item; }
}

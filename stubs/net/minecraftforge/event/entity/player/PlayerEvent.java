/* Stand-in for the host's player events: login, logout, item pickup, craft and smelt. */
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Player player;
    public PlayerEvent(Player player) { this.player = player; }
    public Player getEntity() { return player; }
    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }
    public static class ItemPickupEvent extends PlayerEvent {
        private final ItemStack stack;
        public ItemPickupEvent(Player p, ItemStack stack) { super(p); this.stack = stack; }
        public ItemStack getStack() { return stack; }
    }
    public static class ItemCraftedEvent extends PlayerEvent {
        private final ItemStack crafting;
        public ItemCraftedEvent(Player p, ItemStack crafting) { super(p); this.crafting = crafting; }
        public ItemStack getCrafting() { return crafting; }
    }
    public static class ItemSmeltedEvent extends PlayerEvent {
        private final ItemStack smelting;
        public ItemSmeltedEvent(Player p, ItemStack smelting) { super(p); this.smelting = smelting; }
        public ItemStack getSmelting() { return smelting; }
    }
}

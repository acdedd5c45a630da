/* Stand-in for the host's event for a player dropping an item; cancelable. */
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class ItemTossEvent extends Event {
    private final ItemEntity item; private final Player player;
    public ItemTossEvent(ItemEntity item, Player player) { this.item = item; this.player = player; }
    public ItemEntity getEntity() { return item; }
    public Player getPlayer() { return player; }
    @Override public boolean isCancelable() { return true; }
}

/* Stand-in for the host's container events: a player closing a menu. */
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class PlayerContainerEvent extends PlayerEvent {
    public PlayerContainerEvent(Player p, AbstractContainerMenu menu) { super(p); }
    public static class Close extends PlayerContainerEvent { public Close(Player p, AbstractContainerMenu menu) { super(p, menu); } }
}

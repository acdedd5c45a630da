/* Stand-in for the host's interaction events: a right-click on a block; cancelable. */
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;
    public PlayerInteractEvent(Player p, BlockPos pos) { super(p); this.pos = pos; }
    public BlockPos getPos() { return pos; }
    @Override public boolean isCancelable() { return true; }
    public static class RightClickBlock extends PlayerInteractEvent { public RightClickBlock(Player p, BlockPos pos) { super(p, pos); } }
}

/* Stand-in for the host's block events: break, place and multi-place; cancelable. */
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockPos pos; private final BlockState state;
    /**
     * The level is dropped here; Forge's BlockEvent keeps it and returns it from getLevel.
     */
    public BlockEvent(ServerLevel level, BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    @Override public boolean isCancelable() { return true; }
    public static class BreakEvent extends BlockEvent {
        private final Player player;
        public BreakEvent(ServerLevel level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
        public Player getPlayer() { return player; }
    }
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity; private final BlockState placed;
        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placed, Entity entity) { super(snapshot.level(), snapshot.getPos(), placed); this.entity = entity; this.placed = placed; }
        public Entity getEntity() { return entity; }
        public BlockState getPlacedBlock() { return placed; }
    }
    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        private final List<BlockSnapshot> snapshots;
        public EntityMultiPlaceEvent(List<BlockSnapshot> snapshots, BlockState placed, Entity entity) { super(snapshots.get(0), placed, entity); this.snapshots = snapshots; }
        public List<BlockSnapshot> getReplacedBlockSnapshots() { return snapshots; }
    }
}

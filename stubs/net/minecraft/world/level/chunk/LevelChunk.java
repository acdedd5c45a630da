/* Stand-in for the host's loaded chunk: its block states and block entities. */
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunk {
    private final ChunkPos pos;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /**
     * Insertion-ordered here; the game uses a HashMap with no fixed order.
     */
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public LevelChunk(ChunkPos pos) { this.pos = pos; }
    /** getPos */
    public ChunkPos m_7697_() { return pos; }
    /** getBlockEntities */
    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }
}

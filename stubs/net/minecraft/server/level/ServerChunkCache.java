/* Stand-in for the host's chunk source: answers only chunks that are loaded. */
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkCache {
    private final ServerLevel level;
    ServerChunkCache(ServerLevel level) { this.level = level; }
    /** getChunkNow: null when the chunk is not loaded */
    public LevelChunk m_7131_(int x, int z) { return level.loadedChunk(x, z); }
}

/* Stand-in for the host's server level: blocks and block entities stored per chunk, chunks loaded around players, entities, ray casts and saved data. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Build height here is fixed at -64 to 320 in every level, while the real nether and end span 0 to
 * 256.
 */
public class ServerLevel {
    private final ResourceKey<ServerLevel> dimension;
    private final DimensionDataStorage storage;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Set<Long> loaded = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    public ServerLevel(String dimension, DimensionDataStorage storage) { this.dimension = new ResourceKey<>(ResourceLocation.parse(dimension)); this.storage = storage; }
    private static long key(int x, int z) { return (long) x << 32 | z & 0xFFFFFFFFL; }
    private LevelChunk chunk(BlockPos pos) { ChunkPos c = new ChunkPos(pos); return chunks.computeIfAbsent(key(c.f_45578_, c.f_45579_), k -> new LevelChunk(c)); }
    /** Loads the chunks within three chunks of the given one, as a player's view would. */
    public void ensureLoaded(ChunkPos c) { for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) loaded.add(key(c.f_45578_ + x, c.f_45579_ + z)); }
    LevelChunk loadedChunk(int x, int z) { long k = key(x, z); return loaded.contains(k) ? chunks.computeIfAbsent(k, n -> new LevelChunk(new ChunkPos(x, z))) : null; }
    /** dimension */
    public ResourceKey<ServerLevel> m_46472_() { return dimension; }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return storage; }
    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }
    /** getMinBuildHeight */
    public int m_141937_() { return -64; }
    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }
    /** isLoaded */
    public boolean m_46805_(BlockPos pos) { ChunkPos c = new ChunkPos(pos); return loaded.contains(key(c.f_45578_, c.f_45579_)); }
    /** getBlockState: air where nothing was set */
    public BlockState m_8055_(BlockPos pos) { return chunk(pos).blocks.getOrDefault(pos, Block.byId("minecraft:air").defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { LevelChunk c = chunk(pos); c.m_62954_().remove(pos); if (state.isAir()) c.blocks.remove(pos); else c.blocks.put(pos, state); }
    public void setBlockEntity(BlockEntity be) { chunk(be.m_58899_()).m_62954_().put(be.m_58899_(), be); }
    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) { return chunk(pos).m_62954_().get(pos); }
    public void addEntity(Entity e) { if (!entities.contains(e)) entities.add(e); }
    public void removeEntity(Entity e) { entities.remove(e); }
    /** players */
    public List<ServerPlayer> m_6907_() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    /** getEntities: entities in loaded chunks whose boxes meet the box, except one */
    public List<Entity> m_45933_(Entity except, AABB box) { return entities.stream().filter(e -> e != except && m_46805_(e.m_20183_()) && e.m_20191_().intersects(box)).toList(); }
    /** clip: steps along the ray and stops at the first block that is not air */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from(), to = ctx.to();
        double length = Math.sqrt(Math.pow(to.x() - from.x(), 2) + Math.pow(to.y() - from.y(), 2) + Math.pow(to.z() - from.z(), 2));
        // Samples the ray every 0.05 blocks and counts any non-air block as a hit, ignoring the
        // context's block and fluid modes; the real clip walks each block the ray crosses and
        // tests its shape.
        for (double t = 0; t <= length; t += 0.05) {
            double f = length == 0 ? 0 : t / length;
            BlockPos pos = new BlockPos(from.x() + (to.x() - from.x()) * f, from.y() + (to.y() - from.y()) * f, from.z() + (to.z() - from.z()) * f);
            if (!m_8055_(pos).isAir()) return new BlockHitResult(pos, false);
        }
        return new BlockHitResult(new BlockPos(to.x(), to.y(), to.z()), true);
    }
}

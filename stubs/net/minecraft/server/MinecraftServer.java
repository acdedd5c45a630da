/* Stand-in for the host's server over a world folder: two levels, the player list, the profile cache, playerdata files and saved data; it logs players in and out, ticks them and tracks who sees whom, posting the game events the real server posts. */
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Path world;
    private final DimensionDataStorage storage;
    public final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players;
    private final GameProfileCache profiles;
    /** Pairs "viewer entity" already sent, as the host's entity tracker keeps them. */
    private final Set<String> seenBy = new HashSet<>();
    /** The connection of a client that is logging in, heard from its first packet. */
    public java.util.function.Consumer<net.minecraft.network.protocol.Packet<?>> pendingClient;
    public MinecraftServer(Path world) throws IOException {
        this.world = world;
        storage = new DimensionDataStorage(world.resolve(LevelResource.DATA.id()));
        for (String d : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) levels.put(d, new ServerLevel(d, storage));
        players = new PlayerList(world.resolve("ops.json"));
        profiles = new GameProfileCache(world.resolve("usercache.json"));
    }
    public void start() { MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this)); }
    /** overworld */
    public ServerLevel m_129783_() { return levels.get("minecraft:overworld"); }
    /** getPlayerList */
    public PlayerList m_6846_() { return players; }
    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return world.resolve(resource.id()); }
    /** getProfileCache */
    public GameProfileCache m_129927_() { return profiles; }
    private File playerFile(ServerPlayer p) { return m_129843_(LevelResource.f_78176_).resolve(p.m_20148_() + ".dat").toFile(); }
    /** Logs a player in: reads its playerdata, places it in its level, lists it for everyone and posts the login event. */
    public ServerPlayer login(GameProfile profile) throws IOException {
        profiles.add(profile);
        ServerPlayer p = new ServerPlayer(this, m_129783_(), profile);
        if (pendingClient != null) p.f_8906_.client = pendingClient;
        File file = playerFile(p);
        if (file.isFile()) {
            CompoundTag tag = NbtIo.m_128937_(file); ServerLevel level = levels.getOrDefault(tag.m_128461_("Dimension"), m_129783_());
            if (level != p.m_284548_()) p.m_8999_(level, 0, 0, 0, 0, 0);
            p.load(tag);
        }
        players.m_11314_().add(p); p.m_284548_().addEntity(p); p.m_284548_().ensureLoaded(p.m_146902_());
        for (ServerPlayer v : players.m_11314_()) v.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(p)));
        p.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(players.m_11314_()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        track();
        return p;
    }
    public void logout(ServerPlayer p) throws IOException {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        save(p); players.m_11314_().remove(p); p.m_284548_().removeEntity(p);
        for (ServerPlayer v : players.m_11314_()) if (seenBy.remove(v.m_19879_() + " " + p.m_19879_())) v.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(p.m_19879_()));
        seenBy.removeIf(k -> k.startsWith(p.m_19879_() + " "));
    }
    /** Pairs each player with every other player in its level within 128 blocks, once, as the host's entity tracker does. */
    public void track() {
        for (ServerPlayer viewer : players.m_11314_()) for (ServerPlayer p : players.m_11314_()) {
            boolean near = p != viewer && p.m_284548_() == viewer.m_284548_() && p.m_20280_(viewer) < 16384;
            String key = viewer.m_19879_() + " " + p.m_19879_();
            if (near && seenBy.add(key)) new ServerEntity(p.m_284548_(), p, 2, true, x -> {}).m_8541_(viewer);
            else if (!near && seenBy.remove(key)) viewer.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(p.m_19879_()));
        }
    }
    public void tick() {
        for (ServerPlayer p : new ArrayList<>(players.m_11314_())) {
            p.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        track();
    }
    public void save(ServerPlayer p) throws IOException {
        Files.createDirectories(m_129843_(LevelResource.f_78176_));
        NbtIo.writeCompressed(p.m_20240_(new CompoundTag()), playerFile(p));
    }
    public void saveAll() throws IOException { for (ServerPlayer p : players.m_11314_()) save(p); storage.save(); }
    /** Stops the server: posts stopping, saves players and data, drops everyone and posts stopped. */
    public void stop() throws IOException {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
        for (ServerPlayer p : List.copyOf(players.m_11314_())) { players.m_11314_().remove(p); p.m_284548_().removeEntity(p); }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}

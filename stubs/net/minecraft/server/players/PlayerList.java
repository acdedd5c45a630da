/* Stand-in for the host's player list: the players online and the op list with permission levels, kept in ops.json in the world folder. */
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Path opsFile; private final Map<String, Integer> ops;
    public PlayerList(Path opsFile) throws IOException {
        this.opsFile = opsFile;
        ops = Files.isRegularFile(opsFile) ? new Gson().fromJson(Files.readString(opsFile), new TypeToken<LinkedHashMap<String, Integer>>() {}.getType()) : new LinkedHashMap<>();
    }
    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }
    /** getPlayer */
    public ServerPlayer m_11259_(UUID id) { return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
    /** isOp */
    public boolean m_11303_(GameProfile profile) { return ops.containsKey(profile.getId().toString()); }
    public int opLevel(GameProfile profile) { return ops.getOrDefault(profile.getId().toString(), 0); }
    /** Sets a player's op level; level 0 removes the player from the op list. */
    public void op(GameProfile profile, int level) throws IOException {
        if (level <= 0) ops.remove(profile.getId().toString()); else ops.put(profile.getId().toString(), level);
        Files.createDirectories(opsFile.getParent()); Files.writeString(opsFile, new Gson().toJson(ops));
    }
}

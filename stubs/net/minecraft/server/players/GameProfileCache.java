/* Stand-in for the host's profile cache: names of players seen, kept in usercache.json in the world folder. */
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class GameProfileCache {
    private final Path file; private final Map<String, String> names;
    public GameProfileCache(Path file) throws IOException {
        this.file = file;
        // Reads a plain id-to-name object, not the real cache's array of name, uuid and expiry
        // entries.
        names = Files.isRegularFile(file) ? new Gson().fromJson(Files.readString(file), new TypeToken<LinkedHashMap<String, String>>() {}.getType()) : new LinkedHashMap<>();
    }
    public void add(GameProfile profile) throws IOException { names.put(profile.getId().toString(), profile.getName()); Files.createDirectories(file.getParent()); Files.writeString(file, new Gson().toJson(names)); }
    /** get */
    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(names.get(id.toString())).map(n -> new GameProfile(id, n)); }
}

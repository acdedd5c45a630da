/* Stand-in for the host: a server over a world folder with the mod loaded, and one client connected as a player, as an integrated server runs it. */
package host;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import dev.sentinel.Sentinel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Host {
    public final MinecraftServer server;
    public final Minecraft client = Minecraft.m_91087_();
    public ServerPlayer clientPlayer;
    /** Loads the mod and starts a server over the world folder. */
    public Host(Path world) throws Exception {
        MixinBoot.boot();
        ModLoader.load(Sentinel.class);
        server = new MinecraftServer(world);
        server.start();
    }
    /** Offline-mode profile: the UUID is made from the name. */
    public static GameProfile profile(String name) { return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name); }
    /** Logs a player in without a client. */
    public ServerPlayer join(String name) throws Exception { return server.login(profile(name)); }
    /** Logs a player in with the client attached to its connection. */
    public ServerPlayer connect(String name) throws Exception {
        client.m_91152_(null);
        GameProfile profile = profile(name);
        client.f_91074_ = new LocalPlayer(profile.getId());
        ClientPacketListener connection = new ClientPacketListener();
        client.connection = connection;
        clientPlayer = server.m_6846_().m_11259_(profile.getId());
        if (clientPlayer == null) {
            // The client hears packets from the moment of login, as a real connection does.
            server.pendingClient = connection::handle;
            try { clientPlayer = server.login(profile); } finally { server.pendingClient = null; }
        } else clientPlayer.f_8906_.client = connection::handle;
        SimpleChannel.localPlayer = clientPlayer;
        return clientPlayer;
    }
    public void stop() throws Exception { client.m_91152_(null); client.f_91074_ = null; client.connection = null; SimpleChannel.localPlayer = null; server.stop(); }
}

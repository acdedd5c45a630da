/* Stand-in for the host's client connection: applies player list packets and hands channel messages to their channel. */
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    /** getPlayerInfo */
    public PlayerInfo m_104949_(UUID id) { return players.get(id); }
    public void handle(Packet<?> packet) {
        // Every update entry replaces the player's entry here; the host creates entries only for
        // added players and updates the rest.
        if (packet instanceof ClientboundPlayerInfoUpdatePacket u) u.entries().forEach(p -> players.put(p.getId(), new PlayerInfo(p)));
        if (packet instanceof ClientboundPlayerInfoRemovePacket r) r.profileIds().forEach(players::remove);
        if (packet instanceof SimpleChannel.Payload p) p.channel().receive(p, null);
    }
}

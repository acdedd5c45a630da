/* Stand-in for the host's packet that adds players to a client's player list. */
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ClientboundPlayerInfoUpdatePacket(List<GameProfile> entries) implements Packet<Object> {
    /** createPlayerInitializing */
    public static ClientboundPlayerInfoUpdatePacket m_247122_(Collection<ServerPlayer> players) { return new ClientboundPlayerInfoUpdatePacket(players.stream().map(ServerPlayer::m_36316_).toList()); }
}

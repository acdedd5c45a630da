/* Stand-in for the host's packet that spawns an entity on a client. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundAddEntityPacket(int id, java.util.UUID uuid) implements Packet<Object> {}

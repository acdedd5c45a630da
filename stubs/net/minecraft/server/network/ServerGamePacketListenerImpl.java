/* Stand-in for the host's server side of a player connection: every packet sent is kept in order, and handed to a client where one is attached. */
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public final class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();
    public Consumer<Packet<?>> client = p -> {};
    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); client.accept(packet); }
}

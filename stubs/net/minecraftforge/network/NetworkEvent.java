/* Stand-in for the host's network event: the context a message is handled in, with its sender on the server side. */
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static final class Context {
        private final ServerPlayer sender; private boolean handled;
        public Context(NetworkDirection direction, ServerPlayer sender) { this.sender = sender; }
        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}

/* Stand-in for the host's message channel: each message is encoded with its registered encoder into bytes, kept on the connection as a packet, decoded on the other side with its decoder and handed to its consumer with the sender set. */
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SimpleChannel {
    /** A channel message on the wire: the channel, the message index and its bytes. */
    public record Payload(SimpleChannel channel, NetworkDirection direction, byte[] bytes) implements Packet<Object> {}
    private record Codec<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    /** The server player whose client runs in this process: sendToServer sends as this player. */
    public static ServerPlayer localPlayer;
    /** The stand-in host runs no version handshake, so the version and its predicates are not kept. */
    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) { this.name = name; }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) { return new MessageBuilder<>(type, index, direction); }
    public final class MessageBuilder<M> {
        private final Class<M> type; private final int index; private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder; private Function<FriendlyByteBuf, M> decoder; private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;
        MessageBuilder(Class<M> type, int index, NetworkDirection direction) { this.type = type; this.index = index; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }
        public void add() { Codec<M> codec = new Codec<>(index, direction, encoder, decoder, consumer); byType.put(type, codec); byIndex.put(index, codec); }
    }
    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message, NetworkDirection direction) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null || codec.direction() != direction) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " for " + direction + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(); buf.m_130130_(codec.index()); codec.encoder().accept(message, buf); return buf.toByteArray();
    }
    /** Decodes a payload and hands it to its consumer; sender is null on the client. */
    @SuppressWarnings("unchecked")
    public <M> void receive(Payload payload, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(payload.bytes());
        Codec<M> codec = (Codec<M>) byIndex.get(buf.m_130242_());
        if (codec == null || codec.direction() != payload.direction()) return;
        NetworkEvent.Context context = new NetworkEvent.Context(payload.direction(), sender);
        codec.consumer().accept(codec.decoder().apply(buf), () -> context);
    }
    public <M> void send(PacketDistributor.PacketTarget target, M message) { target.player().f_8906_.m_9829_(new Payload(this, NetworkDirection.PLAY_TO_CLIENT, encode(message, NetworkDirection.PLAY_TO_CLIENT))); }
    public <M> void sendToServer(M message) {
        if (localPlayer == null) throw new IllegalStateException("Not connected to a server");
        receive(new Payload(this, NetworkDirection.PLAY_TO_SERVER, encode(message, NetworkDirection.PLAY_TO_SERVER)), localPlayer);
    }
}

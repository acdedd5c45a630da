/*
 * Carries console requests from client to server and replies back over one channel. A client
 * encodes a Request. init's server handler passes it with its sender to ConsoleService.handle,
 * which answers through reply. The Reply then reaches ClientConsole.receive on the client. The
 * sequence number travels in both records so a reply can be matched to its request, and init must
 * run before any packet is sent.
 */
package dev.sentinel;

import dev.sentinel.client.ClientConsole;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network {
    /**
     * Both sides must report protocol version "1", so a peer with a different channel version is
     * refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(Sentinel.ID, "console"), () -> "1", "1"::equals, "1"::equals);
    public record Request(int sequence, String action, String target, String query, int page) {
        /**
         * Reads the fields in exactly the order write emits them; the limits 32, 36 and 128 must
         * stay equal on both sides.
         */
        static Request read(FriendlyByteBuf b) { return new Request(b.m_130242_(), b.m_130136_(32), b.m_130136_(36), b.m_130136_(128), b.m_130242_()); }
        void write(FriendlyByteBuf b) { b.m_130130_(sequence); b.m_130072_(action, 32); b.m_130072_(target, 36); b.m_130072_(query, 128); b.m_130130_(page); }
    }
    /**
     * On read, a missing tag becomes an empty one, so ClientConsole never receives null data.
     */
    public record Reply(int sequence, CompoundTag data) {
        // The tag is written before the sequence number
        static Reply read(FriendlyByteBuf b) { CompoundTag tag = b.m_130260_(); return new Reply(b.m_130242_(), tag == null ? new CompoundTag() : tag); }
        void write(FriendlyByteBuf b) { b.m_130079_(data); b.m_130130_(sequence); }
    }
    public static void init() {
        // Requests with no sending player are dropped but still marked handled; DistExecutor keeps
        // the client-only handler from running on a dedicated server.
        CHANNEL.messageBuilder(Request.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder(Request::write).decoder(Request::read).consumerMainThread((m, c) -> { ServerPlayer p = c.get().getSender(); if (p != null) ConsoleService.handle(p, m); c.get().setPacketHandled(true); }).add();
        CHANNEL.messageBuilder(Reply.class, 1, NetworkDirection.PLAY_TO_CLIENT).encoder(Reply::write).decoder(Reply::read).consumerMainThread((m, c) -> { DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientConsole.receive(m)); c.get().setPacketHandled(true); }).add();
    }
    public static void reply(ServerPlayer p, int sequence, CompoundTag d) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Reply(sequence, d)); }
}

/* Stand-in for the host's player on the server: its server, connection, game mode, camera, latency and level; saved with its game mode and dimension. */
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    /** latency */
    public int f_8943_;
    public Entity camera = this;
    public final List<String> messages = new ArrayList<>();
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); f_8924_ = server; }
    /** serverLevel */
    public ServerLevel m_284548_() { return level; }
    /** setGameMode */
    public boolean m_143403_(GameType mode) { if (f_8941_.mode == mode) return false; f_8941_.mode = mode; return true; }
    /** isSpectator */
    public boolean m_5833_() { return f_8941_.mode == GameType.SPECTATOR; }
    /** setCamera */
    public void m_9213_(Entity camera) { this.camera = camera == null ? this : camera; }
    /** teleportTo: moves into the level, leaving the old one */
    public void m_8999_(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        if (to != level) { level.removeEntity(this); level = to; to.addEntity(this); }
        setPos(x, y, z); setRot(yRot, xRot); to.ensureLoaded(m_146902_());
    }
    public boolean m_20310_(int permission) { return f_8924_.m_6846_().opLevel(m_36316_()) >= permission; }
    /**
     * Only records the text and ignores the action-bar flag; the real method sends the message to
     * the client.
     */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message.getString()); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("playerGameType", f_8941_.mode.m_46392_()); tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        f_8941_.mode = GameType.m_46393_(tag.m_128451_("playerGameType"));
    }
}

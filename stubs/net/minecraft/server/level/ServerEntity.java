/* Stand-in for the host's entity tracker entry: pairing an entity with a viewer sends the viewer the packet that spawns it. */
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final Entity f_8510_;
    public ServerEntity(ServerLevel level, Entity entity, int updateInterval, boolean trackDelta, Consumer<Packet<?>> broadcast) { f_8510_ = entity; }
    /** addPairing */
    public void m_8541_(ServerPlayer viewer) { viewer.f_8906_.m_9829_(new ClientboundAddEntityPacket(f_8510_.m_19879_(), f_8510_.m_20148_())); }
}

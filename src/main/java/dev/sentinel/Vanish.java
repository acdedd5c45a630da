/*
 * Hides vanished players from everyone ConsoleService does not allow. It does this by switching
 * them to spectator, making them invisible and removing them from others' entity and player-list
 * views. The static map marks who is vanished and keeps their earlier mode and invisibility for
 * restore. The same values are copied into persistent data, so recover can undo a vanish that
 * restore never cleared. tick re-enforces the hiding and ends it once permission is lost, while
 * join and leave keep newcomers blind and drop departed players.
 */
package dev.sentinel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class Vanish {
    private record State(GameType mode, boolean invisible) {}
    /**
     * In memory only, keyed by UUID; an entry exists exactly while the player is vanished.
     */
    private static final Map<UUID, State> states = new HashMap<>();
    public static boolean active(ServerPlayer p) { return states.containsKey(p.m_20148_()); }
    /**
     * A vanished player always sees themself, and allowed viewers see every vanished player.
     */
    public static boolean hiddenFrom(ServerPlayer hidden, ServerPlayer viewer) { return active(hidden) && hidden != viewer && !ConsoleService.allowed(viewer); }
    /**
     * Saves the mode and invisibility before changing them, so restore can put back the exact
     * prior state.
     */
    public static void toggle(ServerPlayer p) { if (active(p)) restore(p); else { states.put(p.m_20148_(), new State(p.f_8941_.m_9290_(), p.m_20145_())); p.getPersistentData().m_128405_("sentinelVanishMode", p.f_8941_.m_9290_().m_46392_()); p.getPersistentData().m_128379_("sentinelVanishInvisible", p.m_20145_()); p.m_143403_(GameType.SPECTATOR); p.m_6842_(true); hide(p); } }
    private static void hide(ServerPlayer p) { for (ServerPlayer v : p.f_8924_.m_6846_().m_11314_()) if (hiddenFrom(p, v)) { v.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(p.m_19879_())); v.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(p.m_20148_()))); } }
    /**
     * Re-adds the player to every player list, then respawns them only for others in the same
     * level within squared distance 16384, the square of 128.
     */
    public static void restore(ServerPlayer p) { State s = states.remove(p.m_20148_()); if (s == null) return; p.getPersistentData().m_128473_("sentinelVanishMode"); p.getPersistentData().m_128473_("sentinelVanishInvisible"); p.m_9213_(p); p.m_6842_(s.invisible()); p.m_143403_(s.mode()); for (ServerPlayer v : p.f_8924_.m_6846_().m_11314_()) { v.f_8906_.m_9829_(ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(p))); if (v != p && v.m_284548_() == p.m_284548_() && v.m_20280_(p) < 16384.0) new ServerEntity(p.m_284548_(), p, 2, true, x -> {}).m_8541_(v); } }
    /**
     * A spectator mode changed by other code is forced back each call, and hiding is resent every
     * time.
     */
    public static void tick(ServerPlayer p) { if (!active(p)) return; if (!ConsoleService.allowed(p)) { restore(p); return; } if (!p.m_5833_()) p.m_143403_(GameType.SPECTATOR); p.m_6842_(true); hide(p); }
    /**
     * Hides each vanished player from the newcomer; viewers who already had them hidden get the
     * removal packets again.
     */
    public static void join(ServerPlayer p) { for (ServerPlayer other : p.f_8924_.m_6846_().m_11314_()) if (active(other)) hide(other); }
    public static void leave(ServerPlayer p) { restore(p); }
    // Restores the game mode and invisibility that toggle saved in the player's persistent data
    public static void recover(ServerPlayer p) { if (p.getPersistentData().m_128441_("sentinelVanishMode")) { p.m_143403_(GameType.m_46393_(p.getPersistentData().m_128451_("sentinelVanishMode"))); p.m_6842_(p.getPersistentData().m_128471_("sentinelVanishInvisible")); p.getPersistentData().m_128473_("sentinelVanishMode"); p.getPersistentData().m_128473_("sentinelVanishInvisible"); } }
    /**
     * Forgets every vanish without restoring modes; the persistent keys stay behind for recover.
     */
    public static void reset() { states.clear(); }
}

/*
 * Turns Forge server and player events into audit entries in the per-server AuditStore, and keeps
 * ConsoleService and Vanish state in step with server and session lifecycles. Each player handler
 * resolves the store from the player's f_8924_ and calls record, and sometimes capture or snapshot
 * first. Per-player state lives in two maps keyed by UUID: containerPositions, which is static,
 * and lastPositions, which is per instance. Both are cleared on logout and on server stop. Block
 * and death handlers run at LOWEST priority and check isCanceled, so they log only actions that
 * other listeners let through.
 */
package dev.sentinel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class AuditEvents {
    /**
     * Static and public so other classes can read the block a player last right-clicked; entries
     * are set in interact and removed on close, logout and stop.
     */
    public static final Map<UUID, BlockPos> containerPositions = new HashMap<>();
    /**
     * Holds the last sampled "dimension@packed-position" string per player, so tick can skip
     * samples where the player has not moved.
     */
    private final Map<UUID, String> lastPositions = new HashMap<>();

    @SubscribeEvent
    public void started(ServerStartedEvent e) {
        ConsoleService.indexOffline(e.getServer());
    }

    @SubscribeEvent
    public void stopped(ServerStoppedEvent e) {
        // Clears state that would otherwise carry over into a later server start, including the
        // static map.
        containerPositions.clear();
        lastPositions.clear();
        ConsoleService.reset();
        Vanish.reset();
    }

    @SubscribeEvent
    public void stopping(ServerStoppingEvent e) {
        for (ServerPlayer p : e.getServer().m_6846_().m_11314_()) { ConsoleService.endSpectate(p); Vanish.restore(p); }
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            // Both calls come before capture, so the captured data reflects the player after them.
            ConsoleService.endSpectate(p);
            Vanish.recover(p);
            AuditStore s = AuditStore.get(p.f_8924_);
            s.capture(p);
            s.record("session", p, "Joined the server", p.m_20183_());
            Vanish.join(p);
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            ConsoleService.endSpectate(p);
            Vanish.leave(p);
            AuditStore s = AuditStore.get(p.f_8924_);
            // Capture runs before the "Left the server" record, so the stored data is the player's
            // state at logout.
            s.capture(p);
            s.record("session", p, "Left the server", p.m_20183_());
            // Drops every per-player entry so the maps never keep players who are offline.
            lastPositions.remove(p.m_20148_()); containerPositions.remove(p.m_20148_()); ConsoleService.forget(p.m_20148_());
        }
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        // Runs every 20 counts of f_19797_. At a value of 200 both this and the sample below run;
        // at 220 only this block runs, and the next line returns.
        if (p.f_19797_ % 20 == 0) { Vanish.tick(p); if (!ConsoleService.allowed(p)) ConsoleService.endSpectate(p); }
        if (p.f_19797_ % 100 != 0) return;
        AuditStore s = AuditStore.get(p.f_8924_);
        s.capture(p);
        // Only record a position sample when the player has moved since the last one.
        String location = p.m_284548_().m_46472_().m_135782_() + "@" + p.m_20183_().m_121878_();
        // put returns the previous string, which is null on the first sample after login or
        // restart, so the first sample is always recorded.
        String old = lastPositions.put(p.m_20148_(), location); if (!location.equals(old)) s.record("position", p, "Position sample", p.m_20183_());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void place(BlockEvent.EntityPlaceEvent e) {
        if (e.isCanceled() || !(e.getEntity() instanceof ServerPlayer p)) return;
        // A multi-place event logs each replaced snapshot's current block at that snapshot's own
        // position. A single place logs the placed block at the event's position.
        if (e instanceof BlockEvent.EntityMultiPlaceEvent multi) {
            for (BlockSnapshot snap : multi.getReplacedBlockSnapshots()) AuditStore.get(p.f_8924_).record("place", p, ForgeRegistries.BLOCKS.getKey(snap.getCurrentBlock().m_60734_()).toString(), snap.getPos());
        } else AuditStore.get(p.f_8924_).record("place", p, ForgeRegistries.BLOCKS.getKey(e.getPlacedBlock().m_60734_()).toString(), e.getPos());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void broken(BlockEvent.BreakEvent e) {
        if (!e.isCanceled() && e.getPlayer() instanceof ServerPlayer p) AuditStore.get(p.f_8924_).record("break", p, ForgeRegistries.BLOCKS.getKey(e.getState().m_60734_()).toString(), e.getPos());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void interact(PlayerInteractEvent.RightClickBlock e) {
        // The position goes through m_7949_ before it is stored, and a later right-click replaces
        // the earlier entry.
        if (!e.isCanceled() && e.getEntity() instanceof ServerPlayer p) containerPositions.put(p.m_20148_(), e.getPos().m_7949_());
    }

    @SubscribeEvent
    public void close(PlayerContainerEvent.Close e) { containerPositions.remove(e.getEntity().m_20148_()); }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void death(LivingDeathEvent e) {
        if (!e.isCanceled() && e.getEntity() instanceof ServerPlayer p) {
            AuditStore s = AuditStore.get(p.f_8924_);
            // capture refreshes the player's tag and its "data" subset, so the "Before death"
            // snapshot copies the inventory as it was when the event fired; the death text comes
            // from the damage source.
            CompoundTag d = s.capture(p).m_128469_("data"); s.snapshot(p.m_20148_(), d, "Before death"); s.record("death", p, e.getSource().m_6157_(p).getString(), p.m_20183_());
        }
    }

    @SubscribeEvent
    public void pickup(PlayerEvent.ItemPickupEvent e) { if (e.getEntity() instanceof ServerPlayer p) AuditStore.get(p.f_8924_).record("item", p, "Picked up " + ContainerAudit.describe(e.getStack()), p.m_20183_()); }

    @SubscribeEvent
    public void toss(ItemTossEvent e) { if (!e.isCanceled() && e.getPlayer() instanceof ServerPlayer p) AuditStore.get(p.f_8924_).record("item", p, "Dropped " + ContainerAudit.describe(e.getEntity().m_32055_()), p.m_20183_()); }

    @SubscribeEvent
    public void craft(PlayerEvent.ItemCraftedEvent e) { if (e.getEntity() instanceof ServerPlayer p) AuditStore.get(p.f_8924_).record("item", p, "Crafted " + ContainerAudit.describe(e.getCrafting()), p.m_20183_()); }

    @SubscribeEvent
    public void smelt(PlayerEvent.ItemSmeltedEvent e) { if (e.getEntity() instanceof ServerPlayer p) AuditStore.get(p.f_8924_).record("item", p, "Collected smelted " + ContainerAudit.describe(e.getSmelting()), p.m_20183_()); }
}

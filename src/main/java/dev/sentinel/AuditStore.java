/*
 * Persists the audit state as server saved data under the name "sentinel": one tag per player
 * holding their latest audited data and snapshots, a bounded queue of event records, and watch
 * sets keyed by owner UUID. load rebuilds the state from the root tag and m_7176_ writes the same
 * three lists back. Every mutator ends by calling m_77762_. Events are capped at MAX_EVENTS and
 * per-player snapshots at MAX_SNAPSHOTS, and in both cases the oldest entries are dropped first.
 */
package dev.sentinel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class AuditStore extends SavedData {
    public static final int MAX_EVENTS = 20_000, MAX_SNAPSHOTS = 12;
    /**
     * LinkedHashMap keeps players in insertion order, so the saved list order is stable.
     */
    public final Map<UUID, CompoundTag> players = new LinkedHashMap<>();
    /**
     * Oldest events are at the head, so trimming with removeFirst discards the oldest records.
     */
    public final Deque<CompoundTag> events = new ArrayDeque<>();
    public final Map<UUID, Set<UUID>> watches = new HashMap<>();

    public static AuditStore get(MinecraftServer s) {
        // Uses load when saved data exists and the no-argument constructor otherwise, so callers
        // always get a store.
        return s.m_129783_().m_8895_().m_164861_(AuditStore::load, AuditStore::new, "sentinel");
    }

    public static AuditStore load(CompoundTag root) {
        AuditStore store = new AuditStore();
        // Player tags without a "uuid" entry are skipped, since they have no key.
        for (Tag t : root.m_128437_("players", 10)) { CompoundTag p = (CompoundTag) t; if (p.m_128403_("uuid")) store.players.put(p.m_128342_("uuid"), p); }
        for (Tag t : root.m_128437_("events", 10)) store.events.add((CompoundTag) t);
        while (store.events.size() > MAX_EVENTS) store.events.removeFirst();
        for (Tag t : root.m_128437_("watches", 10)) {
            CompoundTag w = (CompoundTag) t; Set<UUID> ids = new HashSet<>();
            // Malformed ids are skipped.
            for (Tag id : w.m_128437_("ids", 8)) try { ids.add(UUID.fromString(id.m_7916_())); } catch (IllegalArgumentException ignored) {}
            // A watch entry without an owner is dropped together with its ids.
            if (w.m_128403_("owner")) store.watches.put(w.m_128342_("owner"), ids);
        }
        return store;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag p = new ListTag();
        // The live player and event tags are added directly rather than rebuilt.
        players.values().forEach(p::add); root.m_128365_("players", p);
        ListTag e = new ListTag();
        events.forEach(e::add); root.m_128365_("events", e);
        ListTag ws = new ListTag();
        // Each watch is written as the owner UUID plus a list of id strings, which is the form
        // load reads back.
        watches.forEach((owner, ids) -> { CompoundTag w = new CompoundTag(); w.m_128362_("owner", owner); ListTag list = new ListTag(); ids.forEach(id -> list.add(StringTag.m_129297_(id.toString()))); w.m_128365_("ids", list); ws.add(w); });
        root.m_128365_("watches", ws);
        return root;
    }

    public CompoundTag capture(ServerPlayer player) {
        // computeIfAbsent reuses an existing tag, so the "snapshots" list survives repeated
        // captures while uuid, name, data and seen are overwritten.
        CompoundTag p = players.computeIfAbsent(player.m_20148_(), id -> new CompoundTag());
        p.m_128362_("uuid", player.m_20148_()); p.m_128359_("name", player.m_36316_().getName());
        CompoundTag raw = new CompoundTag(); player.m_20240_(raw);
        // Keep only the audited subset of the player's saved data.
        CompoundTag data = new CompoundTag();
        // Keys absent from the raw save are skipped, so "data" can hold fewer than twelve entries.
        for (String key : List.of("Inventory", "EnderItems", "Pos", "Health", "foodLevel", "foodSaturationLevel",
                "XpLevel", "XpP", "XpTotal", "playerGameType", "Dimension", "ActiveEffects")) if (raw.m_128441_(key)) data.m_128365_(key, raw.m_128423_(key).m_6426_());
        p.m_128365_("data", data); p.m_128356_("seen", System.currentTimeMillis()); m_77762_(); return p;
    }

    public void record(String kind, ServerPlayer actor, String detail, BlockPos pos) {
        // Fills the name and dimension from the live player, then delegates to the full overload.
        record(kind, actor.m_20148_(), actor.m_36316_().getName(), detail, actor.m_284548_().m_46472_().m_135782_().toString(), pos);
    }

    public void record(String kind, UUID id, String name, String detail, String dimension, BlockPos pos) {
        CompoundTag e = new CompoundTag(); e.m_128356_("time", System.currentTimeMillis()); e.m_128359_("kind", kind); e.m_128362_("uuid", id);
        // Details are capped at 500 characters; an 800-character message keeps only its first 500.
        // The position is stored as a single packed long from m_121878_.
        e.m_128359_("name", name); e.m_128359_("detail", detail.length() > 500 ? detail.substring(0, 500) : detail); e.m_128359_("dimension", dimension); e.m_128356_("pos", pos.m_121878_());
        events.addLast(e); while (events.size() > MAX_EVENTS) events.removeFirst(); m_77762_();
    }

    public void snapshot(UUID id, CompoundTag data, String label) {
        // Does nothing for a player who has never been captured, because snapshots live inside the
        // player's tag.
        CompoundTag p = players.get(id); if (p == null) return;
        ListTag list = p.m_128437_("snapshots", 10);
        CompoundTag shot = new CompoundTag(); shot.m_128356_("time", System.currentTimeMillis()); shot.m_128359_("id", UUID.randomUUID().toString());
        // Only Inventory and EnderItems are copied into the snapshot; the other captured keys are
        // not kept.
        shot.m_128359_("label", label); shot.m_128365_("Inventory", data.m_128437_("Inventory", 10).m_6426_());
        shot.m_128365_("EnderItems", data.m_128437_("EnderItems", 10).m_6426_());
        // Oldest snapshots are dropped first.
        list.add(shot); while (list.size() > MAX_SNAPSHOTS) list.remove(0);
        p.m_128365_("snapshots", list); m_77762_();
    }
}

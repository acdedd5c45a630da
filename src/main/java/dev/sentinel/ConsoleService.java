/*
 * Serves the operator console: each client request passes a permission check and, except
 * "authorize", a per-player rate limit, then is sent by action name to a player-directory,
 * event-history, world or per-player handler. Each handler fills one reply tag, which goes back
 * under the request's sequence number. Two static maps are shared across requests: last request
 * times, and the game mode to restore after spectating; reset and forget clear them. Player
 * records live in AuditStore, refreshed from online players when needed and seeded from on-disk
 * .dat files by indexOffline. List answers go through paginate, which writes one clamped page of
 * rows plus the total count.
 */
package dev.sentinel;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

public final class ConsoleService {
    /**
     * Rows per page for paginate and clampPage; for example, 70 rows make pages 0 to 2, and the
     * last page holds 6 rows.
     */
    public static final int PAGE_SIZE = 32;
    /**
     * Last System.nanoTime value per actor; it is only compared by difference, because nanoTime
     * has no fixed origin.
     */
    private static final Map<UUID, Long> requests = new HashMap<>();
    /**
     * Game mode an actor had before its first spectate; putIfAbsent keeps the earliest mode across
     * repeated spectates, and it is also written to persistent data so a restore still works after
     * this map is cleared.
     */
    private static final Map<UUID, GameType> spectating = new HashMap<>();

    /**
     * Both conditions must hold; if either fails, handle sends a "denied" reply before anything
     * else runs.
     */
    public static boolean allowed(ServerPlayer p) { return p.f_8924_.m_6846_().m_11303_(p.m_36316_()) && p.m_20310_(2); }
    public static void reset() { requests.clear(); spectating.clear(); }
    /**
     * After forget, endSpectate can still recover the saved mode from the player's persistent
     * data.
     */
    public static void forget(UUID id) { requests.remove(id); spectating.remove(id); }

    /**
     * Looks up the mode to restore in the in-memory map first, then in the integer kept in
     * persistent data. The camera returns to the actor, and the mode is only reapplied while
     * Vanish reports the actor inactive. The persistent key is removed in every case, so a second
     * call restores nothing.
     */
    public static void endSpectate(ServerPlayer actor) {
        GameType mode = spectating.remove(actor.m_20148_());
        if (mode == null && actor.getPersistentData().m_128441_("sentinelSpectateMode")) {
            mode = GameType.m_46393_(actor.getPersistentData().m_128451_("sentinelSpectateMode"));
        }
        if (mode != null) {
            actor.m_9213_(actor);
            if (!Vanish.active(actor)) actor.m_143403_(mode);
        }
        actor.getPersistentData().m_128473_("sentinelSpectateMode");
    }
    /** Indexes a bounded number of on-disk player files so offline players appear in the directory. */
    public static void indexOffline(MinecraftServer server) {
        AuditStore s = AuditStore.get(server);
        // If the directory cannot be listed, indexing is skipped with a debug log; a failure on a
        // single file is caught inside the loop and skips only that file.
        try (var files = Files.list(server.m_129843_(LevelResource.f_78176_))) {
            // At most 100,000 .dat files are considered.
            files.filter(f -> f.getFileName().toString().endsWith(".dat")).limit(100_000).forEach(f -> {
                try {
                    // A name that is not a UUID once ".dat" is removed throws here and is skipped
                    // by the catch below.
                    UUID id = UUID.fromString(f.getFileName().toString().replace(".dat", ""));
                    // Existing records are never overwritten. The name falls back to the UUID text
                    // when the cache lookup is empty, and "seen" is the file's modification time
                    // in epoch milliseconds.
                    if (!s.players.containsKey(id)) {
                        CompoundTag p = new CompoundTag(); p.m_128362_("uuid", id);
                        p.m_128359_("name", server.m_129927_().m_11002_(id).map(g -> g.getName()).orElse(id.toString()));
                        p.m_128356_("seen", Files.getLastModifiedTime(f).toMillis()); s.players.put(id, p);
                    }
                } catch (Exception ex) { LogUtils.getLogger().debug("Skipping invalid player file {}", f.getFileName()); }
            });
            // Runs once after the scan, even when no file was added.
            s.m_77762_();
        } catch (IOException e) { LogUtils.getLogger().debug("No existing player directory to index", e); }
    }

    /**
     * The order is the permission check, then "authorize" (which skips the rate limit), then
     * throttling, then dispatch. An IllegalArgumentException's message goes back to the client as
     * is, with null shown as "Invalid request"; any other exception is logged with the action and
     * answered with a generic message.
     */
    public static void handle(ServerPlayer actor, Network.Request req) {
        if (!allowed(actor)) {
            CompoundTag denied = new CompoundTag(); denied.m_128379_("denied", true); Network.reply(actor, req.sequence(), denied); return;
        }
        if (req.action().equals("authorize")) {
            CompoundTag ack = new CompoundTag(); ack.m_128379_("authorized", true); ack.m_128379_("vanished", Vanish.active(actor));
            Network.reply(actor, req.sequence(), ack); return;
        }
        // The timestamp is stored before the check, so a refused request also restarts the window:
        // calls at 0, 100 and 200 ms are refused after the first, since each gap of 100,000,000 ns
        // is below 150,000,000.
        long now = System.nanoTime(); Long last = requests.put(actor.m_20148_(), now);
        if (last != null && now - last < 150_000_000L) { error(actor, req, "Please wait a moment before another request."); return; }
        try {
            // Shared reply fields; handlers may overwrite "title".
            CompoundTag out = new CompoundTag(); out.m_128359_("view", req.action()); out.m_128359_("title", "Sentinel"); out.m_128359_("operator", actor.m_36316_().getName()); out.m_128379_("vanished", Vanish.active(actor));
            AuditStore store = AuditStore.get(actor.f_8924_);
            switch (req.action()) {
                case "authorize" -> out.m_128379_("authorized", true);
                case "open" -> out.m_128359_("title", "Quick actions");
                case "players", "players_online", "players_offline", "watchlist" -> players(actor, req, out, store);
                case "history", "deaths", "positions", "items", "blocks", "containers" -> history(actor, req, out, store);
                case "world", "scan", "search_items", "nearby", "chunk", "inspect", "owners" -> WorldInspector.query(actor, req, out, store);
                // endSpectate runs before the toggle, so whether the saved mode is reapplied
                // depends on the vanish state before toggling; the event is recorded at the
                // actor's position.
                case "vanish" -> { endSpectate(actor); Vanish.toggle(actor); store.record("action", actor, "Vanish " + (Vanish.active(actor) ? "enabled" : "disabled"), actor.m_20183_()); out.m_128379_("vanished", Vanish.active(actor)); out.m_128359_("title", Vanish.active(actor) ? "Vanish enabled • spectator observer" : "Vanish disabled • previous mode restored"); }
                case "stop_spectate" -> { endSpectate(actor); out.m_128359_("title", "Spectating ended"); }
                // Any other action name is treated as a per-player action, which needs a target
                // UUID.
                default -> playerAction(actor, req, out, store);
            }
            // Only the success path replies here; the error paths send their own reply under the
            // same sequence.
            Network.reply(actor, req.sequence(), out);
        } catch (IllegalArgumentException e) { error(actor, req, e.getMessage() == null ? "Invalid request" : e.getMessage()); }
        catch (Exception e) { LogUtils.getLogger().error("Sentinel request failed: {}", req.action(), e); error(actor, req, "Request failed; see the server log."); }
    }
    /**
     * The reply carries only an "error" string, so the client can tell it apart from a normal
     * view.
     */
    private static void error(ServerPlayer p, Network.Request r, String message) { CompoundTag t = new CompoundTag(); t.m_128359_("error", message); Network.reply(p, r.sequence(), t); }
    /**
     * Any parse failure, including a null target, becomes the user-facing "Select a player first."
     * message.
     */
    private static UUID target(Network.Request r) { try { return UUID.fromString(r.target()); } catch (Exception e) { throw new IllegalArgumentException("Select a player first."); } }

    /**
     * Returns the freshest data available: a live capture for an online player, otherwise the
     * on-disk .dat file, and otherwise the "data" tag of the stored profile. An offline player
     * with no stored profile is rejected even if a file exists, and an unreadable file becomes a
     * user-facing error.
     */
    private static CompoundTag data(ServerPlayer actor, UUID id, AuditStore s) {
        ServerPlayer online = actor.f_8924_.m_6846_().m_11259_(id);
        if (online != null) return s.capture(online).m_128469_("data");
        CompoundTag profile = s.players.get(id); if (profile == null) throw new IllegalArgumentException("Player record not found.");
        Path path = actor.f_8924_.m_129843_(LevelResource.f_78176_).resolve(id + ".dat");
        if (Files.isRegularFile(path)) try { return NbtIo.m_128937_(path.toFile()); } catch (IOException e) { throw new IllegalArgumentException("Unable to read this offline player's data."); }
        return profile.m_128469_("data");
    }

    /**
     * Captures every online player first so rows reflect current state, then filters by action
     * (watchlist, online only, offline only) and by a case-insensitive substring of the name
     * joined with the UUID; an empty query matches every record. Rows sort online first, since
     * false orders before true, then by name ignoring case.
     */
    private static void players(ServerPlayer actor, Network.Request r, CompoundTag out, AuditStore s) {
        actor.f_8924_.m_6846_().m_11314_().forEach(s::capture);
        // An actor without a watchlist gets an empty set, so "watchlist" returns no rows.
        String q = r.query().toLowerCase(Locale.ROOT); var watched = s.watches.getOrDefault(actor.m_20148_(), Set.of());
        List<CompoundTag> rows = new ArrayList<>();
        s.players.entrySet().stream().filter(e -> !r.action().equals("watchlist") || watched.contains(e.getKey()))
            .filter(e -> !r.action().equals("players_online") || actor.f_8924_.m_6846_().m_11259_(e.getKey()) != null)
            .filter(e -> !r.action().equals("players_offline") || actor.f_8924_.m_6846_().m_11259_(e.getKey()) == null)
            .filter(e -> (e.getValue().m_128461_("name") + e.getKey()).toLowerCase(Locale.ROOT).contains(q))
            .sorted(Comparator.<Map.Entry<UUID, CompoundTag>, Boolean>comparing(e -> actor.f_8924_.m_6846_().m_11259_(e.getKey()) == null)
                .thenComparing(e -> e.getValue().m_128461_("name"), String.CASE_INSENSITIVE_ORDER))
            .forEach(e -> { boolean online = actor.f_8924_.m_6846_().m_11259_(e.getKey()) != null;
                // The subtitle reads, for example, "ONLINE  •  WATCHED  •  " followed by the UUID.
                CompoundTag row = row(e.getValue().m_128461_("name"), (online ? "ONLINE" : "OFFLINE") + (watched.contains(e.getKey()) ? "  •  WATCHED" : "") + "  •  " + e.getKey()); row.m_128359_("uuid", e.getKey().toString()); row.m_128379_("online", online); row.m_128379_("watched", watched.contains(e.getKey())); row.m_128356_("seen", e.getValue().m_128454_("seen")); rows.add(row); });
        out.m_128359_("title", r.action().equals("watchlist") ? "Your watchlist" : "Player directory"); paginate(out, rows, r.page());
    }

    /**
     * An online target's profile is replaced by a fresh capture. An id that is neither online nor
     * stored is rejected.
     */
    private static void playerAction(ServerPlayer actor, Network.Request r, CompoundTag out, AuditStore s) {
        UUID id = target(r); CompoundTag profile = s.players.get(id); ServerPlayer p = actor.f_8924_.m_6846_().m_11259_(id); if (p != null) profile = s.capture(p); if (profile == null) throw new IllegalArgumentException("Unknown player.");
        // data() runs before the switch, so every action, including "watch", fails if the player
        // data cannot be read.
        CompoundTag d = data(actor, id, s); var name = profile.m_128461_("name"); out.m_128359_("target", id.toString()); out.m_128359_("name", name); out.m_128359_("title", name + " / " + r.action()); out.m_128379_("online", p != null); out.m_128379_("watched", s.watches.getOrDefault(actor.m_20148_(), Set.of()).contains(id));
        switch (r.action()) {
            case "player" -> info(p, d, profile, out);
            // The "ender" flag tells the client which of the two lists it received.
            case "inventory", "ender" -> { inventory(out, d.m_128437_(r.action().equals("ender") ? "EnderItems" : "Inventory", 10)); out.m_128379_("ender", r.action().equals("ender")); }
            case "snapshot" -> { s.snapshot(id, d, "Saved by " + actor.m_36316_().getName()); out.m_128359_("title", "Inventory snapshot saved for " + name); s.record("action", actor, "Saved snapshot for " + name, actor.m_20183_()); }
            // Iterates backwards so the newest snapshot comes first; each row carries the snapshot
            // id for later view or compare requests.
            case "snapshots" -> { List<CompoundTag> rows = new ArrayList<>(); ListTag shots = profile.m_128437_("snapshots", 10); for (int i = shots.size() - 1; i >= 0; i--) { CompoundTag shot = shots.m_128728_(i); CompoundTag row = row(new Date(shot.m_128454_("time")).toString(), shot.m_128461_("label")); row.m_128359_("snapshot", shot.m_128461_("id")); rows.add(row); } paginate(out, rows, r.page()); }
            // The snapshot is matched by exact id from the query, so a blank query or an id no
            // longer retained gives the "expired" error. Compare lists the snapshot against the
            // current data for both the main inventory and the ender chest.
            case "snapshot_view", "compare" -> { ListTag shots = profile.m_128437_("snapshots", 10); CompoundTag shot = null; for (Tag t : shots) { var candidate = (CompoundTag) t; if (!r.query().isBlank() && candidate.m_128461_("id").equals(r.query())) { shot = candidate; break; } } if (shot == null) throw new IllegalArgumentException("This snapshot expired. Choose a retained snapshot from the list."); if (r.action().equals("snapshot_view")) { inventory(out, shot.m_128437_("Inventory", 10)); out.m_128359_("subtitle", "Saved " + new Date(shot.m_128454_("time"))); } else { List<CompoundTag> rows = new ArrayList<>(); compare(rows, "Inventory", shot.m_128437_("Inventory", 10), d.m_128437_("Inventory", 10)); compare(rows, "Ender chest", shot.m_128437_("EnderItems", 10), d.m_128437_("EnderItems", 10)); out.m_128359_("subtitle", "Snapshot → current; includes item metadata changes"); paginate(out, rows, r.page()); } }
            // Toggles membership: remove returns true if the id was present, otherwise it is
            // added. The set is created on first use and kept even when emptied.
            case "watch" -> { var ids = s.watches.computeIfAbsent(actor.m_20148_(), key -> new HashSet<>()); boolean removed = ids.remove(id); if (!removed) ids.add(id); s.m_77762_(); out.m_128379_("watched", !removed); out.m_128359_("title", name + (removed ? " removed from" : " added to") + " your watchlist"); }
            // An offline or self target is refused. "teleport" moves the actor to the target,
            // "bring" moves the target to the actor, and "spectate" saves the prior mode once,
            // mirrors it to persistent data, then switches to spectator.
            case "teleport", "bring", "spectate" -> { if (p == null) throw new IllegalArgumentException("This action requires an online player."); if (p == actor) throw new IllegalArgumentException("Select another player."); if (r.action().equals("teleport")) actor.m_8999_(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_()); if (r.action().equals("bring")) p.m_8999_(actor.m_284548_(), actor.m_20185_(), actor.m_20186_(), actor.m_20189_(), actor.m_146908_(), actor.m_146909_()); if (r.action().equals("spectate")) { spectating.putIfAbsent(actor.m_20148_(), actor.f_8941_.m_9290_()); actor.getPersistentData().m_128405_("sentinelSpectateMode", spectating.get(actor.m_20148_()).m_46392_()); actor.m_143403_(GameType.SPECTATOR);
                // Move into the target's dimension before attaching the camera.
                if (actor.m_284548_() != p.m_284548_()) actor.m_8999_(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
                // The camera attaches only after any dimension change above.
                actor.m_9213_(p); }
                // The event uses the actor's position after any move.
                s.record("action", actor, r.action() + " → " + name, actor.m_20183_()); out.m_128359_("title", r.action() + " → " + name + " completed"); }
            default -> throw new IllegalArgumentException("Unknown action.");
        }
    }

    /**
     * Builds read-only rows from the data tag and always shows page 0. Progress is XpP times 100,
     * rounded, so 0.456 shows as 46%. The effect level adds 1, so amplifier 0 shows as 1. Effects
     * that fail to parse are skipped, and "None" appears only when the list itself is empty.
     */
    private static void info(ServerPlayer p, CompoundTag d, CompoundTag profile, CompoundTag out) { List<CompoundTag> rows = new ArrayList<>(); ListTag pos = d.m_128437_("Pos", 6);
        rows.add(row("Status", p != null ? "Online • " + p.f_8943_ + " ms" : "Offline • last seen " + new Date(profile.m_128454_("seen"))));
        rows.add(row("Vitals", "Health " + d.m_128457_("Health") + "  •  Hunger " + d.m_128451_("foodLevel") + "  •  Saturation " + d.m_128457_("foodSaturationLevel")));
        rows.add(row("Experience", "Level " + d.m_128451_("XpLevel") + "  •  Progress " + Math.round(d.m_128457_("XpP") * 100) + "%  •  Total " + d.m_128451_("XpTotal")));
        rows.add(row("Game mode", GameType.m_46393_(d.m_128451_("playerGameType")).m_46405_()));
        // The location row is shown only when Pos holds exactly three entries.
        rows.add(row("Location", pos.size() == 3 ? String.format(Locale.ROOT, "%.1f, %.1f, %.1f", pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2)) : "Unavailable"));
        rows.add(row("Dimension", d.m_128461_("Dimension")));
        ListTag effects = d.m_128437_("ActiveEffects", 10); for (Tag t : effects) { var effect = MobEffectInstance.m_19560_((CompoundTag) t); if (effect != null) rows.add(row("Effect", effect.m_19544_().m_19482_().getString() + " " + (effect.m_19564_() + 1) + " • " + effect.m_19557_() + " ticks")); }
        if (effects.isEmpty()) rows.add(row("Effects", "None")); paginate(out, rows, 0); }

    /**
     * Empty stacks are dropped. The slot byte is read unsigned (-106 becomes 150), the sent stack
     * is rebuilt from item and count alone, the label is cut to 120 characters, and the detail
     * comes from ContainerAudit.describe.
     */
    public static void inventory(CompoundTag out, ListTag list) { ListTag safe = new ListTag();
        for (Tag t : list) { CompoundTag raw = (CompoundTag) t; ItemStack stack = ItemStack.m_41712_(raw); if (stack.m_41619_()) continue; CompoundTag entry = new CompoundTag(); entry.m_128405_("slot", raw.m_128445_("Slot") & 255); ItemStack clean = new ItemStack(stack.m_41720_(), stack.m_41613_()); entry.m_128365_("stack", clean.m_41739_(new CompoundTag()));
            String name = stack.m_41786_().getString(); entry.m_128359_("label", name.substring(0, Math.min(120, name.length()))); entry.m_128359_("detail", ContainerAudit.describe(stack)); safe.add(entry); } out.m_128365_("inventory", safe); }
    /**
     * TreeMap keeps slots in ascending order; if two entries share a slot, the later one wins.
     */
    private static Map<Integer, ItemStack> stacks(ListTag l) { Map<Integer, ItemStack> map = new TreeMap<>(); for (Tag t : l) { var c = (CompoundTag) t; map.put(c.m_128445_("Slot") & 255, ItemStack.m_41712_(c)); } return map; }
    /**
     * Walks the union of both slot sets in ascending order, treating a missing slot as empty, and
     * adds a row only where m_41728_ reports a difference. The metadata marker is appended when
     * m_41656_ holds but m_150942_ does not.
     */
    private static void compare(List<CompoundTag> rows, String label, ListTag before, ListTag after) { var a = stacks(before); var b = stacks(after); Set<Integer> slots = new TreeSet<>(a.keySet()); slots.addAll(b.keySet());
        for (int slot : slots) { ItemStack x = a.getOrDefault(slot, ItemStack.f_41583_); ItemStack y = b.getOrDefault(slot, ItemStack.f_41583_);
            if (!ItemStack.m_41728_(x, y)) rows.add(row(label + " slot " + slot, describe(x) + " → " + describe(y) + (ItemStack.m_41656_(x, y) && !ItemStack.m_150942_(x, y) ? " [metadata changed]" : ""))); } }
    private static String describe(ItemStack s) { return s.m_41619_() ? "empty" : ContainerAudit.describe(s); }

    /**
     * Walks retained events newest first and keeps those matching the optional target UUID, the
     * kind derived from the action, and a lowercase substring of the rendered title plus detail.
     * "blocks" accepts both "place" and "break", and plain "history" uses an empty filter that
     * keeps every kind.
     */
    private static void history(ServerPlayer actor, Network.Request r, CompoundTag out, AuditStore store) {
        // An empty target means a server-wide view; a non-empty invalid target gives the "Select a
        // player first." error.
        UUID id = r.target().isEmpty() ? null : target(r);
        String filter = switch (r.action()) { case "deaths" -> "death"; case "positions" -> "position"; case "items" -> "item"; case "blocks" -> "block"; case "containers" -> "container"; default -> ""; };
        String q = r.query().toLowerCase(Locale.ROOT); List<CompoundTag> rows = new ArrayList<>(); var it = store.events.descendingIterator();
        while (it.hasNext()) { var e = it.next(); String kind = e.m_128461_("kind"); if ((id != null && !e.m_128342_("uuid").equals(id)) || (!filter.isEmpty() && (filter.equals("block") ? (!kind.equals("place") && !kind.equals("break")) : !kind.equals(filter)))) continue;
            // The position is stored as one packed long and decoded back to a BlockPos for
            // display.
            BlockPos pos = BlockPos.m_122022_(e.m_128454_("pos")); String title = kind.toUpperCase(Locale.ROOT) + " • " + e.m_128461_("name") + " • " + new Date(e.m_128454_("time")); String detail = e.m_128461_("detail") + " | " + pos.m_123344_() + " | " + e.m_128461_("dimension");
            if (!(title + detail).toLowerCase(Locale.ROOT).contains(q)) continue; CompoundTag row = row(title, detail); row.m_128359_("kind", kind); row.m_128359_("actor", e.m_128461_("name")); row.m_128356_("time", e.m_128454_("time")); rows.add(row); }
        out.m_128359_("title", id == null ? "Server / " + r.action() : "Player / " + r.action()); out.m_128359_("subtitle", "Newest first • retained records only • timestamps in local time"); paginate(out, rows, r.page());
    }
    public static CompoundTag row(String title, String subtitle) { CompoundTag row = new CompoundTag(); row.m_128359_("title", title); row.m_128359_("subtitle", subtitle); return row; }
    /**
     * The last valid page is (count - 1) / PAGE_SIZE: 0 rows gives 0, 65 rows give 2, so a request
     * for page 5 becomes 2 and a negative request becomes 0.
     */
    public static int clampPage(int requested, int count) { return Math.max(0, Math.min(requested, Math.max(0, (count - 1) / PAGE_SIZE))); }
    /**
     * The skip is cast to long before multiplying. The reply records the page actually used, which
     * can differ from the requested one.
     */
    public static void paginate(CompoundTag out, List<CompoundTag> rows, int requested) { int page = clampPage(requested, rows.size()); ListTag list = new ListTag(); rows.stream().skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).forEach(list::add); out.m_128365_("rows", list); out.m_128405_("page", page); out.m_128405_("total", rows.size()); }
}

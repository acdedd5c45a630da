/*
 * Checks the rules the jobs rely on, partly through the live host and partly by calling service,
 * store, network and preference code directly. These cover page clamping, the request window,
 * permission levels, error messages, retention limits, skipping bad stored records, wire-format
 * limits, normalizing UI settings, and recovering vanish and spectate state from player data.
 */
package dev.sentinel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sentinel.client.UiPreferences;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest extends HostTest {
    @TempDir Path files;

    @Test void pagesHold32RowsAndClampTheRequestedPage() {
        // clampPage(page, total) keeps the page between 0 and the last 32-row page. For 65 rows
        // the pages run 0 to 2, so 5 becomes 2, while 64 rows end at page 1. A negative page, or
        // no rows at all, gives 0.
        assertEquals(List.of(0, 0, 2, 2, 1), List.of(ConsoleService.clampPage(-1, 70), ConsoleService.clampPage(3, 0), ConsoleService.clampPage(5, 65), ConsoleService.clampPage(2, 70), ConsoleService.clampPage(1, 64)));
        List<CompoundTag> rows = new ArrayList<>();
        for (int i = 0; i < 70; i++) rows.add(ConsoleService.row("r" + i, ""));
        CompoundTag out = new CompoundTag();
        // Page 9 of 70 rows clamps to page 2, which holds rows 64 to 69: six rows starting at r64.
        ConsoleService.paginate(out, rows, 9);
        assertEquals(List.of(2, 70, 6, "r64"), List.of(out.m_128451_("page"), out.m_128451_("total"), out.m_128437_("rows", 10).size(), out.m_128437_("rows", 10).m_128728_(0).m_128461_("title")));
    }

    @Test void requestsInsideTheWindowAreRefusedAndRestartIt() throws Exception {
        request("players", "", "", 0);
        int from = host.clientPlayer.f_8906_.sent.size();
        // These calls skip the helper's wait, so the players request falls inside the window of
        // the request above. The authorize request right after it is still answered.
        dev.sentinel.client.ClientConsole.request("players", "", "", 0);
        dev.sentinel.client.ClientConsole.request("authorize", "", "", 0);
        assertEquals("Please wait a moment before another request.", ((CompoundTag) host.replies(from).get(0)[1]).m_128461_("error"));
        assertTrue(((CompoundTag) host.replies(from).get(1)[1]).m_128471_("authorized"));
        assertEquals("Player directory", request("players", "", "", 0).m_128461_("title"));
    }

    @Test void nonOpsAndOpsBelowLevelTwoAreDeniedAndLosingPermissionEndsVanish() throws Exception {
        host.server.m_6846_().op(op.m_36316_(), 1);
        assertTrue(request("players", "", "", 0).m_128471_("denied"));
        host.server.m_6846_().op(op.m_36316_(), 2);
        request("vanish", "", "", 0);
        // Losing op while vanished must, within twenty ticks, end vanish, restore survival and
        // clear the m_20145_ flag.
        host.server.m_6846_().op(op.m_36316_(), 0);
        for (int i = 0; i < 20; i++) host.server.tick();
        assertEquals(List.of(false, GameType.SURVIVAL, false), List.of(Vanish.active(op), op.f_8941_.m_9290_(), op.m_20145_()));
    }

    @Test void unknownTargetsAndActionsGiveTheirMessages() throws Exception {
        ServerPlayer steve = host.join("Steve");
        // A target that is not a UUID asks for a selection. A well-formed but unknown UUID reports
        // an unknown player.
        assertEquals("Select a player first.", request("player", "nobody", "", 0).m_128461_("error"));
        assertEquals("Unknown player.", request("player", UUID.randomUUID().toString(), "", 0).m_128461_("error"));
        assertEquals("Unknown action.", request("fly", steve).m_128461_("error"));
        assertEquals("Select another player.", request("teleport", op).m_128461_("error"));
        // The two-argument helper sends an empty query, which names no retained snapshot.
        assertEquals("This snapshot expired. Choose a retained snapshot from the list.", request("compare", steve).m_128461_("error"));
        host.server.logout(steve);
        assertEquals("This action requires an online player.", request("bring", steve).m_128461_("error"));
        // Steve's saved player file is overwritten with text that is not NBT, so the offline read
        // fails with its own message.
        Files.writeString(dir.resolve("world/playerdata/" + steve.m_20148_() + ".dat"), "not nbt");
        assertEquals("Unable to read this offline player's data.", request("inventory", steve).m_128461_("error"));
    }

    @Test void snapshotsAndEventsKeepOnlyTheNewest() {
        AuditStore store = new AuditStore();
        store.capture(op);
        // One snapshot over MAX_SNAPSHOTS drops s0, the oldest, and leaves 12 with s1 first.
        for (int i = 0; i < AuditStore.MAX_SNAPSHOTS + 1; i++) store.snapshot(op.m_20148_(), new CompoundTag(), "s" + i);
        var shots = store.players.get(op.m_20148_()).m_128437_("snapshots", 10);
        assertEquals(List.of(12, "s1"), List.of(shots.size(), shots.m_128728_(0).m_128461_("label")));
        // Two events over MAX_EVENTS drop e0 and e1, which leaves 20,000 with e2 the oldest.
        for (int i = 0; i < AuditStore.MAX_EVENTS + 2; i++) store.record("item", op.m_20148_(), "Op", "e" + i, "minecraft:overworld", BlockPos.m_122022_(0));
        assertEquals(List.of(20_000, "e2"), List.of(store.events.size(), store.events.getFirst().m_128461_("detail")));
        store.record("item", op, "x".repeat(800), op.m_20183_());
        assertEquals(500, store.events.getLast().m_128461_("detail").length());
    }

    @Test void storeLoadSkipsRecordsWithoutIds() {
        CompoundTag root = new AuditStore().m_7176_(new CompoundTag());
        // A player record and a watch record are added with no ids, and loading must skip both.
        root.m_128437_("players", 10).add(new CompoundTag());
        CompoundTag watch = new CompoundTag(); watch.m_128365_("ids", new net.minecraft.nbt.ListTag());
        root.m_128437_("watches", 10).add(watch);
        AuditStore store = AuditStore.load(root);
        assertEquals(List.of(0, 0), List.of(store.players.size(), store.watches.size()));
    }

    @Test void requestFieldsAreLimitedAndAReplyWithoutATagReadsEmpty() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new Network.Request(7, "players", "", "q".repeat(128), 2).write(buf);
        assertEquals(new Network.Request(7, "players", "", "q".repeat(128), 2), Network.Request.read(new FriendlyByteBuf(buf.toByteArray())));
        // A 128-character query round-trips unchanged, while a 33-character action is refused on
        // write.
        assertThrows(IllegalStateException.class, () -> new Network.Request(1, "a".repeat(33), "", "", 0).write(new FriendlyByteBuf()));
        FriendlyByteBuf reply = new FriendlyByteBuf();
        new Network.Reply(3, null).write(reply);
        Network.Reply read = Network.Reply.read(new FriendlyByteBuf(reply.toByteArray()));
        assertEquals(List.of(3, new CompoundTag()), List.of(read.sequence(), read.data()));
    }

    @Test void preferencesAreNormalizedOnLoadAndResetToDefaults() throws Exception {
        Path file = files.resolve("sentinel-ui.json");
        // The lowercase "#67e5cb" must become 67E5CB and the unknown theme must fall back to
        // midnight. Opacities are clamped into 0 to 1.
        Files.writeString(file, "{\"accent\":\"#67e5cb\",\"theme\":\"neon\",\"backgroundOpacity\":1.5,\"panelOpacity\":-0.2,\"compact\":true}");
        UiPreferences p = UiPreferences.load(file);
        assertEquals(List.of("67E5CB", "midnight", 1.0, 0.0, true), List.of(p.accent, p.theme, p.backgroundOpacity, p.panelOpacity, p.compact));
        Files.writeString(file, "{\"accent\":\"bd9cff\"");
        assertEquals("67E5CB", UiPreferences.load(file).accent);
        Files.writeString(file, "{\"accent\":\"bd9cff\"}");
        // A valid accent gains a fully opaque alpha byte, so bd9cff becomes 0xFFBD9CFF.
        assertEquals(0xFFBD9CFF, UiPreferences.load(file).accentColor());
        p.reset();
        // After reset, the 0.9 opacity shows up as alpha 0xE6, because 0.9 × 255 = 229.5 rounds to
        // 230.
        assertEquals(List.of(false, 0.9, 0xE60B111A), List.of(p.compact, p.backgroundOpacity, p.backgroundColor()));
    }

    @Test void vanishIsRecoveredFromPersistentDataAfterACrash() throws Exception {
        op.m_143403_(GameType.CREATIVE);
        request("vanish", "", "", 0);
        host.server.saveAll();
        // The in-memory vanish state is dropped and the old host is never stopped, so only what
        // saveAll wrote can restore Op.
        Vanish.reset();
        host = new Host(dir.resolve("world"));
        ServerPlayer back = host.connect("Op");
        assertEquals(List.of(GameType.CREATIVE, false, false), List.of(back.f_8941_.m_9290_(), back.m_20145_(), back.getPersistentData().m_128441_("sentinelVanishMode")));
    }

    @Test void spectateKeepsTheFirstModeAndEndsOnLogin() throws Exception {
        ServerPlayer steve = host.join("Steve"), alex = host.join("Alex");
        op.m_143403_(GameType.ADVENTURE);
        request("spectate", steve);
        // A second spectate must keep adventure, the mode saved by the first, rather than
        // spectator.
        request("spectate", alex);
        host.server.saveAll();
        // With the in-memory state cleared, the login must restore mode and camera from the saved
        // sentinelSpectateMode key and then remove that key.
        ConsoleService.reset();
        host.server.logout(op);
        ServerPlayer back = host.connect("Op");
        assertEquals(List.of(GameType.ADVENTURE, back), List.of(back.f_8941_.m_9290_(), back.camera));
        assertFalse(back.getPersistentData().m_128441_("sentinelSpectateMode"));
    }
}

/*
 * Drives each console job end to end. A test sets up players, blocks, items or events, sends the
 * action the console would send, and then checks the reply's rows, fields or errors, or the
 * packets and game state the action leaves. Screen tests instead press keys, click fixed
 * coordinates of a 480 by 320 layout and read back the drawn text, where entries such as "113,48
 * Players" carry their position. Op is connected in every test, so Op shows up in directory
 * results.
 */
package dev.sentinel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sentinel.client.OperatorScreen;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test a job, each through the example host's stand-in server and client. */
class JobsTest extends HostTest {
    @Test void opOpensConsoleAndNonOpIsDenied() throws Exception {
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        assertInstanceOf(OperatorScreen.class, host.client.f_91080_);
        // Guest was never given op, so connecting as Guest makes the same key leave no screen and
        // post a chat message instead.
        host.connect("Guest");
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        assertNull(host.client.f_91080_);
        assertTrue(host.client.f_91074_.messages.get(0).contains("operator permission"));
    }

    @Test void directoryFiltersSearchesAndPages() throws Exception {
        // Steve joins and leaves at once, so he is offline while alex stays online. The expected
        // order ignores case, which puts lowercase alex before Op.
        host.server.logout(host.join("Steve"));
        host.join("alex");
        assertEquals(List.of("alex", "Op", "Steve"), titles(request("players", "", "", 0)));
        assertEquals(List.of("alex", "Op"), titles(request("players_online", "", "", 0)));
        assertEquals(List.of("Steve"), titles(request("players_offline", "", "", 0)));
        // The search ignores case, so STE matches only Steve.
        assertEquals(List.of("Steve"), titles(request("players", "", "STE", 0)));
        assertEquals(List.of(), titles(request("watchlist", "", "", 0)));
        // With Op, alex and Steve this makes 33 players. At 32 rows a page, zero-based page 1
        // holds just the 33rd.
        for (int i = 0; i < 30; i++) host.join("p" + i);
        CompoundTag second = request("players", "", "", 1);
        assertEquals(List.of(1, 33, 1), List.of(second.m_128451_("page"), second.m_128451_("total"), titles(second).size()));
    }

    @Test void playerOverviewInventoryAndEnderOnlineAndOffline() throws Exception {
        ServerPlayer steve = host.join("Steve");
        Host.give(steve.m_150109_(), ItemStack.of("minecraft:diamond", 3));
        Host.give(steve.m_36327_(), ItemStack.of("minecraft:emerald", 2));
        assertEquals("Online • 0 ms", request("player", steve).m_128437_("rows", 10).m_128728_(0).m_128461_("subtitle"));
        assertEquals(List.of("3x minecraft:diamond"), column(request("inventory", steve), "inventory", "detail"));
        // After logout, the player and ender requests must be answered without a live Steve.
        host.server.logout(steve);
        assertTrue(request("player", steve).m_128437_("rows", 10).m_128728_(0).m_128461_("subtitle").startsWith("Offline • last seen"));
        CompoundTag ender = request("ender", steve);
        assertEquals(List.of("2x minecraft:emerald"), column(ender, "inventory", "detail"));
        assertTrue(ender.m_128471_("ender"));
    }

    @Test void snapshotSaveListViewAndCompare() throws Exception {
        ServerPlayer steve = host.join("Steve");
        Host.give(steve.m_150109_(), ItemStack.of("minecraft:diamond", 3));
        // The snapshot is taken while only the three diamonds are held, so the dirt given next
        // must not appear in it.
        request("snapshot", steve);
        Host.give(steve.m_150109_(), ItemStack.of("minecraft:dirt", 7));
        CompoundTag list = request("snapshots", steve);
        assertEquals(List.of("Saved by Op"), column(list, "rows", "subtitle"));
        // The snapshot id is read from the list's snapshot column and passed as the query of the
        // view and compare requests.
        String id = column(list, "rows", "snapshot").get(0);
        assertEquals(List.of("3x minecraft:diamond"), column(request("snapshot_view", steve.m_20148_().toString(), id, 0), "inventory", "detail"));
        // Compare lists only the slots that differ. The diamonds are unchanged, and the slot that
        // was empty now holds the dirt.
        assertEquals(List.of("empty → 7x minecraft:dirt"), column(request("compare", steve.m_20148_().toString(), id, 0), "rows", "subtitle"));
    }

    @Test void watchlistAddAndRemove() throws Exception {
        ServerPlayer steve = host.join("Steve");
        // Each watch request toggles Steve, so the first reply reports watched and the second does
        // not.
        assertTrue(request("watch", steve).m_128471_("watched"));
        assertEquals(List.of("Steve"), titles(request("watchlist", "", "", 0)));
        assertFalse(request("watch", steve).m_128471_("watched"));
        assertEquals(List.of(), titles(request("watchlist", "", "", 0)));
    }

    @Test void teleportBringSpectateAndStop() throws Exception {
        ServerPlayer steve = host.join("Steve");
        // Op is put in creative first, so stopping spectating can be seen to restore the earlier
        // mode.
        steve.setPos(10, 70, 10); op.m_143403_(GameType.CREATIVE);
        request("teleport", steve);
        assertEquals(new BlockPos(10, 70, 10), op.m_20183_());
        op.setPos(0, 64, 0);
        request("bring", steve);
        assertEquals(new BlockPos(0, 64, 0), steve.m_20183_());
        request("spectate", steve);
        assertEquals(List.of(GameType.SPECTATOR, steve), List.of(op.f_8941_.m_9290_(), op.camera));
        request("stop_spectate", "", "", 0);
        assertEquals(List.of(GameType.CREATIVE, op), List.of(op.f_8941_.m_9290_(), op.camera));
    }

    @Test void vanishHidesFromNonOpsAndShowsAgain() throws Exception {
        ServerPlayer guest = host.join("Guest");
        host.server.m_6846_().op(Host.profile("Op2"), 2);
        ServerPlayer op2 = host.join("Op2");
        int guestFrom = guest.f_8906_.sent.size(), op2From = op2.f_8906_.sent.size();
        assertTrue(request("vanish", "", "", 0).m_128471_("vanished"));
        assertEquals(List.of(GameType.SPECTATOR, true), List.of(op.f_8941_.m_9290_(), op.m_20145_()));
        // Guest, a non-op, must be told to remove Op's entity and player-list entry. Op2, an op,
        // must receive no new packets at all.
        assertTrue(guest.f_8906_.sent.subList(guestFrom, guest.f_8906_.sent.size()).stream().anyMatch(p -> p instanceof ClientboundRemoveEntitiesPacket r && r.ids()[0] == op.m_19879_()));
        assertTrue(guest.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundPlayerInfoRemovePacket r && r.profileIds().contains(op.m_20148_())));
        assertTrue(op2.f_8906_.sent.subList(op2From, op2.f_8906_.sent.size()).isEmpty());
        // A player who joins while Op is vanished gets a removal for Op's entity and never an add.
        ServerPlayer late = host.join("Late");
        assertFalse(late.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundAddEntityPacket a && a.id() == op.m_19879_()));
        assertTrue(late.f_8906_.sent.stream().anyMatch(p -> p instanceof ClientboundRemoveEntitiesPacket r && r.ids()[0] == op.m_19879_()));
        guestFrom = guest.f_8906_.sent.size();
        assertFalse(request("vanish", "", "", 0).m_128471_("vanished"));
        // Ending vanish returns Op to survival, the mode held before, and Guest gets Op's entity
        // added again.
        assertEquals(List.of(GameType.SURVIVAL, false), List.of(op.f_8941_.m_9290_(), op.m_20145_()));
        assertTrue(guest.f_8906_.sent.subList(guestFrom, guest.f_8906_.sent.size()).stream().anyMatch(p -> p instanceof ClientboundAddEntityPacket a && a.id() == op.m_19879_()));
        // Op vanishes again and logs out, so the reconnect checks that Op comes back in survival
        // rather than spectator.
        request("vanish", "", "", 0);
        host.server.logout(op);
        assertEquals(GameType.SURVIVAL, host.connect("Op").f_8941_.m_9290_());
    }

    @Test void historyByKindPlayerQueryAndPage() throws Exception {
        ServerPlayer steve = host.join("Steve");
        host.die(steve, "fell from a high place");
        host.place(op, new BlockPos(1, 64, 1), "minecraft:stone");
        host.breakBlock(steve, new BlockPos(1, 64, 1));
        assertEquals(List.of("Steve fell from a high place"), column(request("deaths", "", "", 0), "rows", "subtitle").stream().map(s -> s.split(" \\| ")[0]).toList());
        assertEquals(List.of("break", "place"), column(request("blocks", "", "", 0), "rows", "kind"));
        // The expected history is newest first: Steve's break, then his death, then the session
        // event from his join.
        assertEquals(List.of("break", "death", "session"), column(request("history", steve), "rows", "kind"));
        // The query joins a kind and a lowercase player name with " • ", and it narrows the
        // results to Op's place.
        assertEquals(List.of("place"), column(request("history", "", "place • op", 0), "rows", "kind"));
        // Forty crafts with 32 rows a page leave 8 rows on page 1.
        for (int i = 0; i < 40; i++) host.craft(op, ItemStack.of("minecraft:stick", 4));
        assertEquals(8, titles(request("items", "", "", 1)).size());
    }

    @Test void worldTools() throws Exception {
        op.setPos(0.5, 64, 0.5);
        host.place(op, new BlockPos(0, 65, 3), "minecraft:chest");
        ((net.minecraft.world.Container) op.m_284548_().m_7702_(new BlockPos(0, 65, 3))).m_6836_(4, ItemStack.of("minecraft:iron_ingot", 9));
        // The wolf stores Op's id, which is what the owners request reports.
        TamableAnimal wolf = new TamableAnimal("minecraft:wolf", op.m_284548_(), op.m_20148_()); wolf.setPos(3, 64, 3); op.m_284548_().addEntity(wolf);
        ServerPlayer steve = host.join("Steve"); steve.setPos(5, 64, 5);
        assertEquals(List.of("Steve"), titles(request("nearby", "", "", 0)));
        assertEquals(List.of("wolf"), titles(request("owners", "", "", 0)));
        assertEquals(List.of("minecraft:chest", "minecraft:chest • 0, 65, 3", "Latest recorded block action"), titles(request("inspect", "", "", 0)));
        assertEquals("Chunk [0, 0]", titles(request("chunk", "", "", 0)).get(0));
        // The chest holds only the nine ingots put into slot 4, so one of its 27 slots is
        // occupied.
        assertEquals(List.of("1 / 27 occupied slots • 9x minecraft:iron_ingot"), column(request("scan", "", "", 0), "rows", "subtitle"));
        assertEquals(List.of("minecraft:chest • 0, 65, 3"), titles(request("search_items", "", "iron", 0)));
        assertEquals(List.of(), titles(request("search_items", "", "gold", 0)));
        // A blank query gets a hint instead of matching every item.
        assertEquals("Enter an item name or registry ID in the search bar.", request("search_items", "", " ", 0).m_128461_("error"));
        assertEquals("World / world", request("world", "", "", 0).m_128461_("title"));
    }

    @Test void auditRecordsEveryKindOfAction() throws Exception {
        BlockPos chest = new BlockPos(2, 64, 0);
        host.place(op, chest, "minecraft:chest");
        // The two-block bed must be recorded as two place events, one per position, and breaking
        // one half as a single break.
        host.multiPlace(op, "minecraft:red_bed", List.of(new BlockPos(4, 64, 0), new BlockPos(4, 64, 1)));
        host.breakBlock(op, new BlockPos(4, 64, 1));
        ((net.minecraft.world.Container) op.m_284548_().m_7702_(chest)).m_6836_(0, ItemStack.of("minecraft:iron_ingot", 10));
        // The chest's slot 0 holds 10 ingots, and button 1 with a pickup click takes half, so the
        // audit must record removing 5.
        host.rightClick(op, chest).m_150399_(0, 1, ClickType.PICKUP, op);
        host.close(op);
        // The hundred ticks after closing leave room for the single position sample the expected
        // list holds.
        for (int i = 0; i < 100; i++) host.server.tick();
        host.pickup(op, ItemStack.of("minecraft:apple", 2));
        host.toss(op, 0);
        host.craft(op, ItemStack.of("minecraft:stick", 4));
        host.smelt(op, ItemStack.of("minecraft:glass", 1));
        host.die(op, "drowned");
        host.server.logout(op);
        AuditStore store = AuditStore.get(host.server);
        // Container events also get their position appended without spaces. For example, the chest
        // at 2, 64, 0 becomes @2,64,0.
        assertEquals(List.of("session Joined the server", "place minecraft:chest", "place minecraft:red_bed", "place minecraft:red_bed", "break minecraft:red_bed",
                "container Removed 5x minecraft:iron_ingot | container slot 0 @2,64,0", "position Position sample", "item Picked up 2x minecraft:apple", "item Dropped 2x minecraft:apple",
                "item Crafted 4x minecraft:stick", "item Collected smelted 1x minecraft:glass", "death Op drowned", "session Left the server"),
                store.events.stream().map(e -> e.m_128461_("kind") + " " + e.m_128461_("detail") + (e.m_128461_("kind").equals("container") ? " @" + BlockPos.m_122022_(e.m_128454_("pos")).m_123344_().replace(" ", "") : "")).toList());
        // The death must also save a snapshot labelled "Before death" as Op's first snapshot.
        assertEquals("Before death", store.players.get(op.m_20148_()).m_128437_("snapshots", 10).m_128728_(0).m_128461_("label"));
        assertTrue(AuditEvents.containerPositions.isEmpty());
    }

    @Test void storeSavedWithWorldAndOfflinePlayersIndexed() throws Exception {
        host.server.logout(host.join("Steve"));
        host.stop();
        // A new host over the same folder must still find Steve's newest event, leaving, so the
        // store was saved with the world.
        host = new Host(dir.resolve("world")); host.connect("Op");
        assertEquals("Left the server", request("history", "", "steve", 0).m_128437_("rows", 10).m_128728_(0).m_128461_("subtitle").split(" \\| ")[0]);
        host.stop();
        // Even with the store file deleted, Steve must still be listed as offline.
        Files.delete(dir.resolve("world/data/sentinel.dat"));
        host = new Host(dir.resolve("world")); host.connect("Op");
        assertEquals(List.of("Steve"), titles(request("players_offline", "", "", 0)));
    }

    @Test void keyOpensAndClosesAuthorizesAndDeniedCloses() throws Exception {
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        assertInstanceOf(OperatorScreen.class, host.client.f_91080_);
        // The second press closes the screen, and the third opens it again for the ticks below.
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        assertNull(host.client.f_91080_);
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        int from = op.f_8906_.sent.size();
        for (int i = 0; i < 100; i++) host.client.tick();
        // The hundred ticks must bring exactly one reply, with sequence -1.
        assertEquals(List.of(-1), host.replies(from).stream().map(r -> r[0]).toList());
        // Dropping Op to level 0 must close the open screen within the next hundred ticks.
        host.server.m_6846_().op(op.m_36316_(), 0);
        for (int i = 0; i < 100; i++) host.client.tick();
        assertNull(host.client.f_91080_);
    }

    @Test void consoleScreenNavigatesOpensAPlayerAndShowsItsInventory() throws Exception {
        ServerPlayer steve = host.join("Steve");
        Host.give(steve.m_150109_(), ItemStack.of("minecraft:diamond", 3));
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        press(20, 70);
        assertTrue(screenText(0, 0).contains("113,48 Players"));
        press(200, 185);
        assertTrue(screenText(0, 0).contains("142,48 Steve"));
        press(240, 95);
        // With the mouse at 125,165, the rendered tooltip must read "Diamond / Slot 1" with
        // Steve's three diamonds.
        assertTrue(screenText(125, 165).contains("tooltip: Diamond / Slot 1 • 3x minecraft:diamond"));
        press(120, 50);
        assertTrue(screenText(0, 0).stream().anyMatch(s -> s.endsWith(" 2 results")));
    }

    @Test void settingsSavedInGermanAndReset() throws Exception {
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        press(20, 185);
        press(190, 120);
        press(280, 95);
        press(200, 185);
        Path file = shared.resolve("config/sentinel-ui.json");
        // After these clicks, the saved file must hold accent 72B7FF and theme graphite.
        assertTrue(Files.readString(file).contains("\"72B7FF\"") && Files.readString(file).contains("\"graphite\""));
        press(400, 12);
        assertTrue(screenText(0, 0).contains("16,187 Design"));
        press(400, 12);
        // The reset must write the defaults back to the file: accent 67E5CB and theme midnight.
        press(130, 300);
        assertTrue(Files.readString(file).contains("\"67E5CB\"") && Files.readString(file).contains("\"midnight\""));
    }
}

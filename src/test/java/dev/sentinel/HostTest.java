/*
 * Gives each test a fresh host over its own temporary world folder, with Op at op level 2 and the
 * client connected as Op, and stops the host after the test. The config directory is set once per
 * class to a class-wide temporary folder, so UI files the client writes there outlive a single
 * test. The helpers do three things: send a console request and return its newest reply, pull one
 * string column out of a reply's rows, and click on or render the open screen.
 */
package dev.sentinel;

import dev.sentinel.client.ClientConsole;

import host.Host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The example host's stand-in server with the mod loaded and the client connected as an op, for each test. */
abstract class HostTest {
    @TempDir static Path shared;
    @TempDir Path dir;
    Host host;
    ServerPlayer op;

    /**
     * This runs before any host starts, so the mod sees the directory from the first test on.
     */
    @BeforeAll static void config() { System.setProperty("sentinel.configDir", shared.resolve("config").toString()); }
    @BeforeEach void start() throws Exception {
        host = new Host(dir.resolve("world"));
        host.server.m_6846_().op(Host.profile("Op"), 2);
        op = host.connect("Op");
    }
    @AfterEach void stop() throws Exception { host.stop(); }

    /** Sends a console request as the client does, after the rate limit's window, and answers the reply. */
    CompoundTag request(String action, String target, String query, int page) throws Exception {
        Thread.sleep(160);
        // Sent packets are counted first, so only replies to this request are read. The last reply
        // is returned, and an empty list throws.
        int from = host.clientPlayer.f_8906_.sent.size();
        ClientConsole.request(action, target, query, page);
        List<Object[]> replies = host.replies(from);
        return (CompoundTag) replies.get(replies.size() - 1)[1];
    }
    CompoundTag request(String action, ServerPlayer target) throws Exception { return request(action, target.m_20148_().toString(), "", 0); }
    static List<String> column(CompoundTag reply, String list, String key) {
        List<String> out = new ArrayList<>();
        for (Tag t : reply.m_128437_(list, 10)) out.add(((CompoundTag) t).m_128461_(key));
        return out;
    }
    static List<String> titles(CompoundTag reply) { return column(reply, "rows", "title"); }
    void press(int x, int y) throws Exception { Thread.sleep(210); host.client.f_91080_.m_6375_(x, y, 0); host.client.f_91080_.m_6348_(x, y, 0); }
    List<String> screenText(int mx, int my) { GuiGraphics g = new GuiGraphics(480, 320); host.client.f_91080_.m_88315_(g, mx, my, 0); return g.text; }

}

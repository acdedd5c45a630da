package dev.sentinel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sentinel.client.OperatorScreen;

import host.Host;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class JobsTest {
    @TempDir Path dir;
    Host host;

    @BeforeEach void start() throws Exception {
        System.setProperty("sentinel.configDir", dir.resolve("config").toString());
        host = new Host(dir.resolve("world"));
    }
    @AfterEach void stop() throws Exception { host.stop(); }

    @Test void opOpensConsoleAndNonOpIsDenied() throws Exception {
        ServerPlayer op = host.connect("Op");
        host.server.m_6846_().op(op.m_36316_(), 2);
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        assertInstanceOf(OperatorScreen.class, host.client.f_91080_);
        host.connect("Guest");
        host.client.keyPress(GLFW.GLFW_KEY_O); host.client.tick();
        assertNull(host.client.f_91080_);
        assertTrue(host.client.f_91074_.messages.get(0).contains("operator permission"));
    }
}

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

    @Test void containerClickIsAuditedThroughMixinAndVanishCancelsPairing() throws Exception {
        ServerPlayer op = host.connect("Op");
        host.server.m_6846_().op(op.m_36316_(), 2);
        var chest = new net.minecraft.world.level.block.entity.BaseContainerBlockEntity("minecraft:chest", new net.minecraft.core.BlockPos(1, 64, 1), 27);
        chest.m_6836_(0, net.minecraft.world.item.ItemStack.of("minecraft:diamond", 5));
        op.m_284548_().setBlockEntity(chest);
        var menu = new net.minecraft.world.inventory.AbstractContainerMenu(chest, op);
        menu.m_150399_(0, 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, op);
        assertTrue(AuditStore.get(host.server).events.getLast().m_128461_("detail").startsWith("Removed 5x minecraft:diamond"));
        Vanish.toggle(op);
        ServerPlayer guest = host.join("Guest");
        host.server.m_6846_().op(Host.profile("Op2"), 2); ServerPlayer op2 = host.join("Op2");
        var pairings = java.util.List.of(guest, op2).stream().map(v -> v.f_8906_.sent.stream().anyMatch(p -> p instanceof net.minecraft.network.protocol.game.ClientboundAddEntityPacket a && a.id() == op.m_19879_())).toList();
        assertEquals(java.util.List.of(false, true), pairings);
    }
}

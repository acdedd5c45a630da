/*
 * Sends numbered requests to the server over Network.CHANNEL and lets only the reply to the newest
 * one update or create an OperatorScreen. Each client tick drains presses of the OPEN key mapping:
 * a press while f_91080_ holds an OperatorScreen passes null to m_91152_, and a press while
 * f_91080_ is null sets opening and sends an "open" request. While an OperatorScreen is shown,
 * every hundredth counted tick sends an "authorize" request with sequence -1. The static fields
 * sequence, pending and opening are shared by request, cancel, tick and receive, and Registration
 * registers the key mapping.
 */
package dev.sentinel.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.sentinel.Network;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/** Client-side operator console entry point and network bridge. */
@Mod.EventBusSubscriber(modid = "sentinel", value = Dist.CLIENT)
public final class ClientConsole {
    /**
     * Defaults to the O key through its GLFW code and is registered by Registration.keys.
     */
    private static final KeyMapping OPEN = new KeyMapping("key.sentinel.open", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O, "key.categories.sentinel");
    /**
     * Request id counter, pre-incremented before each use, so the first id is 1 and ids start
     * above the -1 used for authorize pings.
     */
    private static int sequence;
    /**
     * Id of the only reply still wanted; receive drops any reply carrying a different sequence.
     */
    private static int pending;
    /**
     * Incremented only while an OperatorScreen is shown, because && short-circuits; it is never
     * reset, so the 100-tick period carries across screens.
     */
    private static int ticks;
    /**
     * Set by a key press and cleared on reply, denial or disconnect; receive creates a screen only
     * while it is true.
     */
    private static boolean opening;

    /**
     * Each call supersedes earlier ones: with sequence 4 this sends id 5, so a late reply to id 4
     * is then ignored.
     */
    public static void request(String action, String target, String query, int page) {
        pending = ++sequence;
        Network.CHANNEL.sendToServer(new Network.Request(pending, action, target, query, page));
    }

    /**
     * Bumping pending without sending anything makes every reply still in flight mismatch, so none
     * of them updates or opens a screen.
     */
    public static void cancel() {
        opening = false;
        pending = ++sequence;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Ticks are posted for both phases; handling only END runs this logic once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // If either is null, nothing is handled; clearing opening keeps a later reply from opening
        // a screen.
        if (mc.f_91074_ == null || mc.m_91403_() == null) {
            opening = false;
            return;
        }
        // Loops while m_90859_ returns true, so several presses queued in one tick are each
        // handled in turn.
        while (OPEN.m_90859_()) {
            if (mc.f_91080_ instanceof OperatorScreen) {
                mc.m_91152_(null);
            } else if (mc.f_91080_ == null) {
                opening = true;
                request("open", "", "", 0);
            }
        }
        // Sequence -1 marks a ping whose reply only refreshes status and is never matched against
        // pending.
        if (mc.f_91080_ instanceof OperatorScreen && ++ticks % 100 == 0) {
            Network.CHANNEL.sendToServer(new Network.Request(-1, "authorize", "", "", 0));
        }
    }

    public static void receive(Network.Reply reply) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // A denied reply wins over all else: any pending open is dropped, a shown OperatorScreen
        // is dismissed and a message is shown.
        if (reply.data().m_128471_("denied")) {
            opening = false;
            if (mc.f_91080_ instanceof OperatorScreen) {
                mc.m_91152_(null);
            }
            mc.f_91074_.m_5661_(Component.m_237113_("Sentinel requires server operator permission (level 2+)."), true);
            return;
        }
        // Permission-lifetime status may arrive after the screen has closed;
        // never let it establish a new screen without an open request.
        if (mc.f_91080_ instanceof OperatorScreen screen) screen.refreshStatus(reply.data());
        // Authorize pings and stale replies stop here, after the status refresh above.
        if (reply.sequence() == -1 || reply.sequence() != pending) return;
        if (mc.f_91080_ instanceof OperatorScreen screen) {
            screen.update(reply.data());
        } else if (opening) {
            opening = false;
            mc.m_91152_(new OperatorScreen(reply.data()));
        }
    }

    /**
     * Registered on the mod bus because RegisterKeyMappingsEvent is posted there rather than on
     * the game bus.
     */
    @Mod.EventBusSubscriber(modid = "sentinel", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(OPEN);
        }
    }
}

/* Stand-in for the host's client: the player, the connection, the shown screen with its GUI size, options, font and key mappings; key presses and ticks as the host routes them. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** player */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    public ClientPacketListener connection;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public int guiWidth = 480, guiHeight = 320;
    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }
    /** getConnection */
    public ClientPacketListener m_91403_() { return connection; }
    /** setScreen */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }
    /** A key press: the shown screen gets it, and mappings of that key are clicked unless a text box has focus. */
    public void keyPress(int key) {
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, 0);
        if (f_91080_ == null || !(f_91080_.m_7222_() instanceof EditBox)) for (KeyMapping k : keyMappings) if (k.getKey() == key) k.click();
    }
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}

/* Stand-in for the host's client player: messages shown to it are kept. */
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public final class LocalPlayer {
    public final UUID uuid; public final List<String> messages = new ArrayList<>();
    public LocalPlayer(UUID uuid) { this.uuid = uuid; }
    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message.getString()); }
}

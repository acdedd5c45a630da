/* Stand-in for the host's widget tooltip. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record Tooltip(Component message) {
    /** create */
    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
}

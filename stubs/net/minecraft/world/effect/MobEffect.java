/* Stand-in for the host's status effect: its display name. */
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public record MobEffect(String name) {
    /** getDisplayName */
    public Component m_19482_() { return Component.m_237113_(name); }
}

/* Stand-in for the host's damage source: the death message is the victim's name and the source's text. */
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public record DamageSource(String text) {
    /** getLocalizedDeathMessage */
    public Component m_6157_(LivingEntity victim) {
        return Component.m_237113_((victim instanceof Player p ? p.m_36316_().getName() : victim.m_7755_().getString()) + " " + text);
    }
}

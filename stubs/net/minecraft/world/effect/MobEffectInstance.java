/* Stand-in for the host's active effect, read from its saved tag (forge:id, Amplifier, Duration). */
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record MobEffectInstance(MobEffect effect, int amplifier, int duration) {
    /** load: null when the tag names no effect */
    public static MobEffectInstance m_19560_(CompoundTag t) {
        String id = t.m_128461_("forge:id");
        if (id.isEmpty()) return null;
        String path = ResourceLocation.parse(id).getPath().replace('_', ' ');
        return new MobEffectInstance(new MobEffect(Character.toUpperCase(path.charAt(0)) + path.substring(1)), t.m_128445_("Amplifier"), t.m_128451_("Duration"));
    }
    /** getEffect */
    public MobEffect m_19544_() { return effect; }
    /** getAmplifier */
    public int m_19564_() { return amplifier; }
    /** getDuration */
    public int m_19557_() { return duration; }
}

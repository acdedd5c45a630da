/* Stand-in for the host's default skins, chosen from a player's UUID. */
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private DefaultPlayerSkin() {}
    /** getDefaultSkin */
    public static ResourceLocation m_118627_(UUID id) { return new ResourceLocation("minecraft", "textures/entity/player/wide/" + ((id.hashCode() & 1) == 0 ? "steve" : "alex") + ".png"); }
}

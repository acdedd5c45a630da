/* Stand-in for the host's render state: GuiGraphics paints blended ARGB onto an image, so blending needs no state here. */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableBlend() {}
}

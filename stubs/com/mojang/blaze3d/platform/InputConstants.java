/* Stand-in for the host's input constants: the kind of key a mapping names. */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}

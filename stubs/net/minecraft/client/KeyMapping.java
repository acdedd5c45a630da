/* Stand-in for the host's key mapping: a named key whose presses are counted until consumed. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int key; private int clicks;
    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this.key = key; }
    public int getKey() { return key; }
    public void click() { clicks++; }
    /** consumeClick */
    public boolean m_90859_() { if (clicks == 0) return false; clicks--; return true; }
}

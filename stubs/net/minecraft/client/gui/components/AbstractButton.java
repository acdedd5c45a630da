/* Stand-in for the host's button: pressed by a click, Enter or Space. */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }
    /** onPress */
    public abstract void m_5691_();
    @Override public void m_5716_(double mx, double my) { m_5691_(); }
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        if (!f_93623_ || key != 257 && key != 32 && key != 335) return false;
        m_5691_(); return true;
    }
}

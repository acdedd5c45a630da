/* Stand-in for the host's slider: a value from 0 to 1 set by clicking or dragging along it, or by the arrow keys. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** value */
    protected double f_93577_;
    protected AbstractSliderButton(int x, int y, int w, int h, Component message, double value) { super(x, y, w, h, message); f_93577_ = value; }
    /** updateMessage */
    protected abstract void m_5695_();
    /** applyValue */
    protected abstract void m_5697_();
    /**
     * Narrates only the bare message text in this stub; the host's slider wraps it in a slider
     * narration label and adds usage hints when focused.
     */
    @Override protected void m_168797_(NarrationElementOutput output) { output.parts.add(m_6035_().getString()); }
    private void setValue(double v) {
        double old = f_93577_; f_93577_ = Math.max(0, Math.min(1, v));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }
    private void setFromMouse(double mx) { setValue((mx - (m_252754_() + 4)) / (f_93618_ - 8)); }
    @Override public void m_5716_(double mx, double my) { setFromMouse(mx); }
    @Override protected void m_7212_(double mx, double my, double dx, double dy) { setFromMouse(mx); }
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        if (key != 263 && key != 262) return false;
        setValue(f_93577_ + (key == 263 ? -1.0 : 1.0) / (f_93618_ - 8)); return true;
    }
}

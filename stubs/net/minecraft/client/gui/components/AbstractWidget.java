/* Stand-in for the host's widget: a box with a message, active flag, hover and focus, drawn by renderWidget, with its tooltip drawn while hovered. */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    private int x, y;
    /** width, height */
    public int f_93618_, f_93619_;
    /** active */
    public boolean f_93623_ = true;
    private Component message; private Tooltip tooltip; private boolean hovered, focused;
    protected AbstractWidget(int x, int y, int w, int h, Component message) { this.x = x; this.y = y; f_93618_ = w; f_93619_ = h; this.message = message; }
    /** getX */
    public int m_252754_() { return x; }
    /** getY */
    public int m_252907_() { return y; }
    /** getWidth */
    public int m_5711_() { return f_93618_; }
    /** getMessage */
    public Component m_6035_() { return message; }
    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }
    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    /** isHoveredOrFocused */
    public boolean m_198029_() { return hovered || focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public boolean m_93696_() { return focused; }
    public boolean m_5953_(double mx, double my) { return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    /** render */
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        hovered = m_5953_(mx, my);
        m_87963_(g, mx, my, partial);
        // Draws the tooltip at once here; the host passes it to the screen, which draws it after
        // the rest of the frame.
        if (hovered && tooltip != null) g.m_280245_(Minecraft.m_91087_().f_91062_, Minecraft.m_91087_().f_91062_.m_92923_(tooltip.message(), 200), mx, my);
    }
    /** renderWidget */
    public abstract void m_87963_(GuiGraphics g, int mx, int my, float partial);
    /** updateWidgetNarration */
    protected abstract void m_168797_(NarrationElementOutput output);
    /** defaultButtonNarrationText */
    protected void m_168802_(NarrationElementOutput output) { output.parts.add(message.getString()); }
    /** onClick */
    public void m_5716_(double mx, double my) {}
    /** onRelease */
    public void m_7691_(double mx, double my) {}
    /** onDrag */
    protected void m_7212_(double mx, double my, double dx, double dy) {}
    public boolean m_6375_(double mx, double my, int button) {
        // Plays no click sound before onClick, unlike the host's widget, and has no visible flag
        // to check.
        if (!f_93623_ || button != 0 || !m_5953_(mx, my)) return false;
        m_5716_(mx, my); return true;
    }
    public boolean m_6348_(double mx, double my, int button) { if (button == 0) m_7691_(mx, my); return button == 0; }
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { if (button != 0) return false; m_7212_(mx, my, dx, dy); return true; }
}

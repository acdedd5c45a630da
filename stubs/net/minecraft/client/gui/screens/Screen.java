/* Stand-in for the host's screen: a title, a GUI size, widgets added at init, and mouse and key input routed to them as the host routes it (Escape closes, Tab moves focus). */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width, height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private GuiEventListener focused, dragging;
    protected Screen(Component title) { this.title = title; }
    /** init(Minecraft, width, height) */
    public void m_6575_(Minecraft mc, int width, int height) { f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = width; f_96544_ = height; m_232761_(); }
    /** rebuildWidgets */
    protected void m_232761_() { widgets.clear(); focused = null; m_7856_(); }
    /** init */
    protected void m_7856_() {}
    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    /** tick */
    public void m_86600_() {}
    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }
    /** isPauseScreen */
    public boolean m_7043_() { return true; }
    /** removed */
    public void m_7861_() {}
    /** getFocused */
    public GuiEventListener m_7222_() { return focused; }
    /** setFocused */
    public void m_7522_(GuiEventListener listener) { if (focused != null) focused.m_93692_(false); focused = listener; if (listener != null) listener.m_93692_(true); }
    /** setInitialFocus */
    protected void m_264313_(GuiEventListener listener) { m_7522_(listener); }
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) if (w.m_6375_(x, y, button)) { if (widgets.contains(w)) m_7522_(w); if (button == 0) dragging = w; return true; }
        return false;
    }
    public boolean m_6348_(double x, double y, int button) { GuiEventListener d = dragging; dragging = null; return d != null && d.m_6348_(x, y, button); }
    public boolean m_7979_(double x, double y, int button, double dx, double dy) { return dragging != null && dragging.m_7979_(x, y, button, dx, dy); }
    public boolean m_6050_(double x, double y, double delta) { for (AbstractWidget w : List.copyOf(widgets)) if (w.m_5953_(x, y) && w.m_6050_(x, y, delta)) return true; return false; }
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Escape always closes in this stub; the host first asks shouldCloseOnEsc, which a screen
        // can override to stay open.
        if (key == 256) { m_7379_(); return true; }
        if (focused != null && focused.m_7933_(key, scan, modifiers)) return true;
        // Tab only steps forward through widgets in insertion order, ignoring Shift; the host
        // navigates focus by direction and Shift+Tab goes back.
        if (key == 258 && !widgets.isEmpty()) { int i = widgets.indexOf(focused); m_7522_(widgets.get((i + 1) % widgets.size())); return true; }
        return false;
    }
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }
    /** render: the widgets */
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) { for (AbstractWidget w : widgets) w.m_88315_(g, mx, my, partial); }
}

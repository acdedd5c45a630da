/* Stand-in for the host's text field: typed characters and Backspace edit the value up to its maximum length, and a responder hears each change. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = ""; private int maxLength = 32, textColor = 0xFFE0E0E0, ticks; private boolean bordered = true;
    private Component hint; private Consumer<String> responder;
    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); this.font = font; }
    /** setValue */
    public void m_94144_(String v) { value = v.length() > maxLength ? v.substring(0, maxLength) : v; if (responder != null) responder.accept(value); }
    /** getValue */
    public String m_94155_() { return value; }
    /** setMaxLength */
    public void m_94199_(int max) { maxLength = max; if (value.length() > max) m_94144_(value); }
    /** setBordered */
    public void m_94182_(boolean bordered) { this.bordered = bordered; }
    /** setTextColor */
    public void m_94202_(int color) { textColor = color; }
    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }
    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    /** tick: cursor blink */
    public void m_94120_() { ticks++; }
    @Override public void m_5716_(double mx, double my) { m_93692_(true); }
    @Override public boolean m_5534_(char c, int modifiers) {
        // Only appends at the end in this stub; the host inserts at the cursor, replacing any
        // selection, and also refuses the section sign.
        if (!m_93696_() || c < ' ' || c == 127 || value.length() >= maxLength) return false;
        m_94144_(value + c); return true;
    }
    /**
     * Only Backspace at the end is handled here; the host also moves the cursor, selects, deletes
     * forward and handles copy and paste.
     */
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        if (!m_93696_() || key != 259) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1)); return true;
    }
    @Override public void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        if (bordered) { g.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + f_93618_ + 1, m_252907_() + f_93619_ + 1, 0xFFA0A0A0); g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000); }
        String shown = value.isEmpty() && hint != null && !m_93696_() ? hint.getString() : value + (m_93696_() && ticks / 6 % 2 == 0 ? "_" : "");
        g.m_280056_(font, font.m_92834_(shown, f_93618_ - 4), m_252754_() + (bordered ? 4 : 0), m_252907_() + (f_93619_ - 8) / 2, value.isEmpty() && !m_93696_() ? 0xFF808080 : textColor, false);
    }
    @Override protected void m_168797_(NarrationElementOutput output) { output.parts.add(m_6035_().getString()); }
}

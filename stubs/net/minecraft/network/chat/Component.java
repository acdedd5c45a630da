/* Stand-in for the host's chat component: plain literal text only. */
package net.minecraft.network.chat;

public final class Component implements FormattedText {
    private final String text;
    private Component(String text) { this.text = text; }
    /** literal */
    public static Component m_237113_(String text) { return new Component(text); }
    /** empty */
    public static Component m_237119_() { return new Component(""); }
    public String getString() { return text; }
    @Override public String toString() { return text; }
}

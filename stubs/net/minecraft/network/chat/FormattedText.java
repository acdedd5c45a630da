/* Stand-in for the host's formatted text: text with a plain string form. */
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}

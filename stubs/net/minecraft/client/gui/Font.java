/* Stand-in for the host's GUI font: a fixed 6-pixel advance per character and 9-pixel lines. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Every character is 6 pixels wide here, unlike the game's font, whose glyphs each have their own
 * width.
 */
public final class Font {
    public final int lineHeight = 9;
    /** width */
    public int m_92895_(String s) { return s.length() * 6; }
    /** plainSubstrByWidth */
    public String m_92834_(String s, int width) { return s.substring(0, Math.max(0, Math.min(s.length(), width / 6))); }
    /** split: word-wraps to the width */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && m_92895_(line + " " + word) > width) { lines.add(new FormattedCharSequence(line.toString())); line.setLength(0); }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }
}

/* Stand-in for the host's GUI renderer: paints fills, text, textures from the class path and tooltips onto a BufferedImage, and keeps each drawn string so the screen's text can be read. No real renderer. */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    public final BufferedImage image;
    private final Graphics2D g;
    private float r = 1, gr = 1, b = 1, a = 1;
    /** Each string drawn, in order, with its position. */
    public final List<String> text = new ArrayList<>();
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        // Text is drawn with the system's monospaced font at 9 points, not with the game's own
        // bitmap glyphs.
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { g.setColor(new Color(argb, true)); g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)); }
    /** drawString */
    public int m_280056_(Font font, String s, int x, int y, int argb, boolean shadow) {
        text.add(x + "," + y + " " + s);
        // The shadow flag is ignored here, unlike the game, which first draws a darker copy of the
        // text one pixel down and to the right.
        g.setColor(new Color(argb, true)); g.drawString(s, x, y + 8); return x + font.m_92895_(s);
    }
    /** drawString(Component) */
    public int m_280614_(Font font, Component c, int x, int y, int argb, boolean shadow) { return m_280056_(font, c.getString(), x, y, argb, shadow); }
    /** drawWordWrap */
    public void m_280554_(Font font, FormattedText t, int x, int y, int width, int argb) {
        for (FormattedCharSequence line : font.m_92923_(t, width)) { m_280056_(font, line.text(), x, y, argb, false); y += font.lineHeight; }
    }
    /** renderTooltip */
    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        int w = lines.stream().mapToInt(l -> font.m_92895_(l.text())).max().orElse(0), h = lines.size() * 10;
        int tx = Math.min(x + 12, image.getWidth() - w - 4), ty = Math.max(4, Math.min(y - 12, image.getHeight() - h - 4));
        // A single flat fill stands in for the tooltip background, unlike the game's, which also
        // draws a coloured border around the box.
        m_280509_(tx - 3, ty - 3, tx + w + 3, ty + h + 1, 0xF0100010);
        for (FormattedCharSequence l : lines) { m_280056_(font, l.text(), tx, ty, 0xFFFFFFFF, false); ty += 10; }
        text.add("tooltip: " + String.join(" / ", lines.stream().map(FormattedCharSequence::text).toList()));
    }
    /** setColor: the tint of later blits */
    public void m_280246_(float r, float g, float b, float a) { this.r = r; this.gr = g; this.b = b; this.a = a; }
    /** blit: a region of a texture scaled into a box, tinted; a texture that is not on the class path draws nothing */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, t -> {
            try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + t.getNamespace() + "/" + t.getPath())) { return in == null ? null : ImageIO.read(in); }
            catch (IOException e) { return null; }
        });
        if (tex == null) return;
        double sx = tex.getWidth() / (double) texW, sy = tex.getHeight() / (double) texH;
        for (int py = 0; py < h; py++) for (int px = 0; px < w; px++) {
            int tx = (int) ((u + px * uw / (double) w) * sx), ty = (int) ((v + py * vh / (double) h) * sy);
            if (tx >= tex.getWidth() || ty >= tex.getHeight() || x + px < 0 || y + py < 0 || x + px >= image.getWidth() || y + py >= image.getHeight()) continue;
            int c = tex.getRGB(tx, ty);
            int ca = (int) ((c >>> 24) * a), cr = (int) ((c >> 16 & 255) * r), cg = (int) ((c >> 8 & 255) * gr), cb = (int) ((c & 255) * b);
            g.setColor(new Color(cr, cg, cb, ca)); g.fillRect(x + px, y + py, 1, 1);
        }
    }
    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) { g.setClip(x1, y1, x2 - x1, y2 - y1); }
    /** disableScissor */
    public void m_280618_() { g.setClip(null); }
    /** renderItem: a flat square coloured from the item's id, with its first letter */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).getPath();
        // A flat square stands in for the item's rendered model; & binds tighter than |, so each
        // colour channel is (hash byte & 0x7F) | 0x40, which keeps it between 0x40 and 0x7F.
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | id.hashCode() & 0x7F7F7F | 0x404040);
        g.setColor(Color.WHITE); g.drawString(id.substring(0, 1).toUpperCase(), x + 5, y + 12);
    }
    /** renderItemDecorations: the count when above one */
    public void m_280370_(Font font, ItemStack stack, int x, int y) { if (stack.m_41613_() > 1) m_280056_(font, "" + stack.m_41613_(), x + 17 - font.m_92895_("" + stack.m_41613_()), y + 9, 0xFFFFFFFF, true); }
}

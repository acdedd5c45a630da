/*
 * Holds the console's appearance settings as public fields, stored as pretty-printed JSON in
 * sentinel-ui.json in the Forge config directory. get loads one shared instance on first use; load
 * falls back to defaults when the file is missing, unreadable or malformed. normalize repairs bad
 * values after loading and before every save, and save writes a temp file beside the target and
 * moves it over. The color methods turn the settings into ARGB ints.
 */
package dev.sentinel.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/** Client-only presentation settings. */
public final class UiPreferences {
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Filled by the first get and reused after that; load(Path) itself never sets it.
     */
    private static UiPreferences instance;

    public String accent = "67E5CB";
    public String theme = "midnight";
    /**
     * Both opacities are fractions from 0 to 1, clamped by normalize.
     */
    public double backgroundOpacity = 0.90;
    public double panelOpacity = 0.94;
    public boolean compact;
    public boolean tooltips = true;
    public boolean showUuids;

    public static UiPreferences get() {
        if (instance == null) instance = load(FMLPaths.CONFIGDIR.get().resolve("sentinel-ui.json"));
        return instance;
    }

    public static UiPreferences load(Path file) {
        try {
            if (Files.isRegularFile(file)) {
                // Gson returns null for empty content, which falls through to defaults; fields
                // absent from the JSON keep their initializer values.
                UiPreferences p = JSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), UiPreferences.class);
                if (p != null) {
                    p.normalize();
                    return p;
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.getLogger().warn("Sentinel UI settings could not be read; using defaults", e);
        }
        return new UiPreferences();
    }

    public void normalize() {
        // Requires exactly six hex digits with no '#': "#67e5cb" resets to the default, while
        // "67e5cb" becomes "67E5CB".
        if (accent == null || !accent.matches("[0-9a-fA-F]{6}")) accent = "67E5CB";
        accent = accent.toUpperCase(Locale.ROOT);
        // A null theme is tested as "" because Set.of collections throw on contains(null).
        if (!Set.of("midnight", "graphite", "oled").contains(theme == null ? "" : theme)) theme = "midnight";
        // NaN or infinite values fall back to the default; finite ones are clamped, so 1.5 becomes
        // 1.0 and -0.2 becomes 0.
        backgroundOpacity = Double.isFinite(backgroundOpacity) ? Math.max(0, Math.min(1, backgroundOpacity)) : .90;
        panelOpacity = Double.isFinite(panelOpacity) ? Math.max(0, Math.min(1, panelOpacity)) : .94;
    }

    public void save() throws IOException {
        save(FMLPaths.CONFIGDIR.get().resolve("sentinel-ui.json"));
    }

    /**
     * The absolute path ensures getParent is non-null for a bare file name, and the temp file sits
     * in the same directory so the move stays on one filesystem.
     */
    public void save(Path file) throws IOException {
        normalize();
        Path absolute = file.toAbsolutePath();
        Files.createDirectories(absolute.getParent());
        Path temp = Files.createTempFile(absolute.getParent(), "sentinel-ui-", ".tmp");
        try {
            Files.writeString(temp, JSON.toJson(this), StandardCharsets.UTF_8);
            // Replace the previous settings atomically, with a fallback for
            // filesystems that cannot provide that stronger operation.
            try {
                Files.move(temp, absolute, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, absolute, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            // After a successful move the temp file is gone, so this only removes a leftover when
            // writing or moving failed.
            Files.deleteIfExists(temp);
        }
    }

    /**
     * Restores the field-initializer values without writing them; save must be called to persist.
     */
    public void reset() {
        accent = "67E5CB";
        theme = "midnight";
        backgroundOpacity = .90;
        panelOpacity = .94;
        compact = false;
        tooltips = true;
        showUuids = false;
    }

    /**
     * Relies on normalize having left six hex digits; "67E5CB" yields 0xFF67E5CB.
     */
    public int accentColor() { return 0xFF000000 | Integer.parseInt(accent, 16); }

    public int backgroundColor() {
        // Any theme other than oled or graphite uses the midnight color.
        int rgb = theme.equals("oled") ? 0x000000 : theme.equals("graphite") ? 0x141416 : 0x0B111A;
        return alpha(rgb, backgroundOpacity);
    }

    public int surface(boolean raised) {
        int rgb = theme.equals("oled") ? (raised ? 0x202024 : 0x101013)
                : theme.equals("graphite") ? (raised ? 0x303037 : 0x202026)
                : (raised ? 0x213447 : 0x172332);
        return alpha(rgb, panelOpacity);
    }

    /**
     * With opacity 0.90 the alpha is round(229.5) = 230 = 0xE6, so rgb 0x0B111A gives 0xE60B111A;
     * any bits of rgb above 24 are dropped.
     */
    public static int alpha(int rgb, double opacity) { return ((int) Math.round(opacity * 255.0) << 24) | (rgb & 0xFFFFFF); }
}

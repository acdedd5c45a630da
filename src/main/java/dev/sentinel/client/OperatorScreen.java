/*
 * Implements an operator console screen with a fixed left rail of sections, a header, and a
 * scrollable body. The body shows client-built card lists, server-provided rows, settings
 * controls, or a read-only inventory grid. The fields section, action, group and target decide
 * which view is active. Navigation helpers either switch to a client-only view with local or queue
 * a server request with load, and flush sends that request through ClientConsole on a 200 ms
 * throttle. Replies come back through update, which either shows a mutation result as a notice or
 * replaces data. Rendering, clicks and keys all work out row geometry from rows(), rowHeight(),
 * columns() and scroll, so these must stay consistent with one another.
 */
package dev.sentinel.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.sentinel.ConsoleService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Console UI: fixed shell, scrollable card content, and item-aware inventory. */
public final class OperatorScreen extends Screen {
    /**
     * Sampled as a 128x64 texture split into two 32-pixel-high halves; FlatButton uses v=0 for
     * normal buttons and v=32 for highlighted ones.
     */
    private static final ResourceLocation BUTTON =
            new ResourceLocation("sentinel", "textures/gui/button.png");
    /**
     * A 96x16 strip of six 16-pixel icons addressed by icon*16; the header logo draws u=80, which
     * is the same sixth icon the Home rail button uses.
     */
    private static final ResourceLocation ICONS =
            new ResourceLocation("sentinel", "textures/gui/icons.png");
    /**
     * Opaque ARGB colours, always drawn with the shadow flag off.
     */
    private static final int TEXT = 0xFFE5EDF7;
    private static final int MUTED = 0xFF91A3BA;
    /**
     * The render method overwrites it from preferences.accentColor() at the start
     * of every frame, and widgets read it only at draw time, so this initial value only lasts
     * until the first frame.
     */
    private int accent = 0xFF67E5CB;
    /**
     * Shared preference object; every edit made on this screen is persisted through
     * savePreferences, either directly or via changed.
     */
    private final UiPreferences preferences = UiPreferences.get();
    /**
     * Expected to be colors, background or layout; any other value falls through to the display
     * branch of initSettings.
     */
    private String settingsTab = "colors";
    private EditBox hexColor;
    /**
     * Set while an opacity slider is being dragged and cleared only by a successful save on
     * release, on a key press, or when the screen closes.
     */
    private boolean pendingPreferences;
    /**
     * Actions that change server state rather than the view: load keeps the current action for
     * them and drops them while busy, and update turns their reply into a notice instead of
     * replacing data.
     */
    private static final Set<String> MUTATIONS = Set.of("teleport","bring",
            "spectate","stop_spectate","vanish","watch","snapshot");
    /**
     * Order matters: the history section splits this list into two tab rows with subList(0,3) and
     * subList(3,6), so it must keep exactly six entries.
     */
    private static final List<String> HISTORY = List.of("history","blocks",
            "containers","items","deaths","positions");
    /**
     * Last server reply; rows, total, page, inventory and ender are read from it, and rows are
     * shown only while currentData() says it matches the current action.
     */
    private CompoundTag data;
    /**
     * section is the highlighted rail entry, action is the view key sent to the server or handled
     * locally, and group is the selected tab while a player is open.
     */
    private String section = "players";
    private String action = "players";
    private String group = "player";
    /**
     * UUID string of the open player; while it is empty the layout shows section lists instead of
     * player tabs.
     */
    private String target = "";
    private String targetName = "";
    private String query = "";
    /**
     * Id of the chosen saved snapshot, sent as the query for snapshot_view and compare instead of
     * the search text.
     */
    private String snapshot = "";
    /**
     * The return fields are captured when a player row is opened and restored by back(), so the
     * list comes back with the same section, filter, search and page.
     */
    private String returnSection = "players";
    private String returnAction = "players";
    private String returnQuery = "";
    private String notice = "";
    private int returnPage;
    private int page;
    /**
     * Pixel offset into the body content; clampScroll keeps it between 0 and contentHeight minus
     * the visible body height.
     */
    private int scroll;
    private int bodyTop;
    private int left;
    private int areaWidth;
    /**
     * Row index highlighted by click or arrow keys, or -1 for none; reset whenever the view
     * changes so it never points past a shorter new list.
     */
    private int selected = -1;
    private boolean online;
    private boolean watched;
    private boolean vanished;
    private boolean help;
    /**
     * True from load until update handles a reply; while set, mutations are ignored, rows cannot
     * be activated, and Refresh and Save snapshot are disabled.
     */
    private boolean busy;
    private boolean error;
    private long lastSent;
    private long noticeUntil;
    private EditBox search;
    /**
     * Holds at most one pending request; a newer load replaces an unsent one, so only the latest
     * view is requested.
     */
    private Query queued;
    private record Query(String action,String target,String query,int page){}

    /**
     * A blank or "open" view opens the Home cards; any other view keeps section at players, and
     * group is derived from the view so the correct tab row appears.
     */
    public OperatorScreen(CompoundTag initial) {
        super(Component.m_237113_("Sentinel"));
        data = initial;
        action = initial.m_128461_("view");
        if (action.isBlank() || action.equals("open")) { action = "quick_home"; section = "quick"; }
        target = initial.m_128461_("target");
        targetName = initial.m_128461_("name");
        group = groupFor(action);
        readFlags(initial);
    }
    /**
     * Maps a view key to its tab group, e.g. compare to inventory and deaths to history; any
     * unknown key falls back to player.
     */
    private static String groupFor(String action) {
        if (Set.of("inventory","ender","snapshots","snapshot_view","compare").contains(action))
            return "inventory";
        if (HISTORY.contains(action)) return "history";
        return "player";
    }
    /**
     * Only keys that are present overwrite a flag, so a reply that lacks online keeps the earlier
     * value instead of resetting it to false.
     */
    private void readFlags(CompoundTag next) {
        if (next.m_128441_("online")) online = next.m_128471_("online");
        if (next.m_128441_("watched")) watched = next.m_128471_("watched");
        if (next.m_128441_("vanished")) vanished = next.m_128471_("vanished");
    }
    /**
     * Updates only the vanish flag and leaves data and the view untouched.
     */
    public void refreshStatus(CompoundTag status) {
        if (status.m_128441_("vanished")) vanished = status.m_128471_("vanished");
    }

    /**
     * busy is cleared before anything else, so even an error reply re-enables the controls; an
     * error keeps the old data and only shows the message.
     */
    public void update(CompoundTag next) {
        busy = false;
        if (next.m_128441_("error")) {
            message(next.m_128461_("error"), true); m_232761_(); return;
        }
        readFlags(next);
        String received = next.m_128461_("view");
        // For mutations the current list stays on screen; e.g. a teleport reply shows the
        // localized label followed by " completed.".
        if (MUTATIONS.contains(received)) {
            String result = switch (received) {
                case "watch" -> watched ? ConsoleText.text("Player added to your watchlist.","Spieler zur Merkliste hinzugefügt.")
                        : ConsoleText.text("Player removed from your watchlist.","Spieler von der Merkliste entfernt.");
                case "vanish" -> vanished ? ConsoleText.text("Vanish enabled. You are now in spectator mode.","Unsichtbar-Modus aktiv. Du bist jetzt im Zuschauermodus.")
                        : ConsoleText.text("Vanish disabled. Previous mode restored.","Unsichtbar-Modus aus. Vorheriger Spielmodus wiederhergestellt.");
                case "snapshot" -> ConsoleText.text("Snapshot saved. Select it to compare inventories.","Stand gespeichert. Wähle ihn zum Vergleichen aus.");
                default -> ConsoleText.label(received) + ConsoleText.text(" completed."," ausgeführt.");
            };
            message(result, false);
            if (received.equals("snapshot")) {
                // Switches to the inventory tab row and reloads the snapshot list; passing false
                // keeps the success notice that was just set.
                group = "inventory";
                load("snapshots", false);
            }
        } else {
            // A view reply replaces data and page, then resets scroll and selection because the
            // old offsets refer to a different list.
            data = next;
            page = next.m_128451_("page");
            scroll = 0; selected = -1;
            // The name is replaced only when the reply carries one, so views without a name keep
            // the header title.
            if (next.m_128441_("name")) targetName = next.m_128461_("name");
        }
        m_232761_();
    }

    /**
     * Notices stay visible for eight seconds from now; the footer and the empty-state error text
     * both compare against noticeUntil.
     */
    private void message(String text, boolean failure) {
        notice = text;
        error = failure;
        noticeUntil = System.currentTimeMillis() + 8000L;
    }
    private void load(String next) { load(next, true); }

    /**
     * Order matters: guards come first, then ClientConsole.cancel(), then the view change, so a
     * rejected call leaves everything as it was. Mutations do not change action, so their reply
     * returns to the view that was showing.
     */
    private void load(String next, boolean clearNotice) {
        if (MUTATIONS.contains(next) && busy) return;
        // An empty item search is rejected locally with the hint as an error notice, and nothing
        // is sent.
        if (next.equals("search_items") && query.isBlank()) {
            message(ConsoleText.hint("search_items"), true); return;
        }
        ClientConsole.cancel();
        if (!MUTATIONS.contains(next)) {
            action = next; scroll = 0; selected = -1;
        }
        if (clearNotice) {
            notice = "";
            error = false;
        }
        // Snapshot views send the chosen snapshot id as the query; every other view sends the
        // search text.
        String q = next.equals("snapshot_view") || next.equals("compare") ? snapshot : query;
        // target, query and page are captured now, so changing page later does not alter a request
        // that is already queued.
        queued = new Query(next,target,q,page);
        // Tries to send immediately; if the last send was under 200 ms ago, the request waits for
        // a later tick.
        busy = true; m_232761_(); flush();
    }
    /**
     * Throttle example: a request sent at t=1000 and a load at t=1150 leaves the new query queued,
     * and the first tick at t>=1200 sends it.
     */
    private void flush() {
        if (queued == null || System.currentTimeMillis()-lastSent < 200) return;
        Query request = queued; queued = null; lastSent = System.currentTimeMillis();
        ClientConsole.request(request.action(),request.target(),request.query(),request.page());
    }
    /**
     * Per-tick hook: advances whichever edit boxes exist, then retries any throttled request.
     */
    @Override public void m_86600_() {
        if (search != null) search.m_94120_(); if (hexColor != null) hexColor.m_94120_(); flush();
    }

    /**
     * Client-only views drop any pending request and clear busy, so the page's buttons are usable
     * at once and no loading text is shown.
     */
    private void local(String next) {
        ClientConsole.cancel(); queued = null; busy = false;
        action = next; scroll = 0; selected = -1; help = false; notice = ""; m_232761_();
    }
    /**
     * Leaving a section clears the player context and search. world, inspect, quick and settings
     * have local pages named section+"_home", while every other section loads its own name as the
     * action.
     */
    private void navigate(String next) {
        section = next; target = ""; targetName = ""; snapshot = ""; query = ""; page = 0;
        group = "player"; help = false;
        if (Set.of("world","inspect","quick","settings").contains(next)) local(next+"_home");
        else load(next);
    }
    /**
     * Restores the list state saved in activate and reloads it from the server.
     */
    private void back() {
        target = ""; targetName = ""; snapshot = ""; section = returnSection; query = returnQuery;
        page = returnPage; group = "player"; load(returnAction);
    }
    /**
     * The actions tab is a local card list; the other tabs load their own key, starting on page 0
     * with an empty search.
     */
    private void tab(String next) {
        group = next; query = ""; page = 0; help = false;
        if (next.equals("actions")) local("actions"); else load(next);
    }
    /**
     * The player directory shows only when no player is open and the section is players or
     * watchlist.
     */
    private boolean directory() { return target.isEmpty() &&
            (section.equals("players") || section.equals("watchlist")); }
    /**
     * Views built on the client; they show no loading text, pagination or Refresh button.
     */
    private boolean localView() {
        return action.endsWith("_home") || action.equals("actions") || help;
    }
    private boolean settingsView() { return action.equals("settings_home") && !help; }
    private boolean quickView() { return action.equals("quick_home") && !help; }
    private boolean history() { return HISTORY.contains(action); }
    /**
     * Guards against drawing the previous reply while a new view loads; e.g. action inventory with
     * data.view player returns false, so the body shows nothing. The players view also accepts an
     * initial "open" or empty view.
     */
    private boolean currentData() {
        String view = data.m_128461_("view");
        return view.equals(action) || action.equals("players") && (view.equals("open") || view.isEmpty());
    }

    /**
     * Lays out every widget from the current fields; search and hexColor are nulled first so the
     * tick and key handlers never use a box from an older layout.
     */
    @Override protected void m_7856_() {
        // Narrower navigation rail on small screens.
        left = f_96543_ < 390 ? 101 : 113;
        // The 14 pixels on the right hold the scrollbar.
        areaWidth = f_96543_ - left - 14;
        search = null; hexColor = null;
        String[] sections = {"quick","players","inspect","history","world","watchlist","settings"};
        for (int i=0;i<sections.length;i++) {
            String item = sections[i];
            String title = item.equals("quick") ? ConsoleText.text("Home","Start")
                    : item.equals("settings") ? ConsoleText.text("Settings","Design") : ConsoleText.label(item);
            // Home uses icon 5, Settings has none, and the remaining sections use i-1, so Players
            // to Watchlist get icons 0 to 4.
            int icon = i == 0 ? 5 : i == 6 ? -1 : i-1;
            button(10, 43 + i*23, left - 23, 20, title, ConsoleText.hint(item),
                    () -> navigate(item), section.equals(item), true, icon);
        }
        button(10, f_96544_ - 29, left - 23, 21, ConsoleText.text("Close","Schließen"),
                ConsoleText.text("Close the console (Esc)","Konsole schließen (Esc)"),
                this::m_7379_, false, true, -1);
        button(f_96543_ - 85, 8, 30, 18,
                ConsoleText.german() ? "EN" : "DE",
                ConsoleText.text("Switch interface language","Sprache wechseln"), () -> {
                    ConsoleText.toggle(); m_232761_(); }, false, true, -1);
        button(f_96543_ - 48, 8, 34, 18, ConsoleText.text("Help","Hilfe"),
                ConsoleText.text("Show a quick guide","Kurzanleitung anzeigen"), () -> {
                    help = !help; scroll = 0; selected = -1; m_232761_(); }, help, true, -1);
        // The back arrow appears only while a player is open, and never over the help page.
        if (!target.isEmpty() && !help) button(left, 43, 22, 21, "<",
                ConsoleText.text("Back to the player list","Zurück zur Spielerliste"), this::back,
                false, true, -1);
        // A short screen with a player open starts the tabs at 65, because the guidance line at 68
        // is hidden in that case by the matching check in the render method.
        int y = !target.isEmpty() && f_96544_ < 300 ? 65 : 85;
        // Help and settings fix their own body position and skip the tab rows and the search box.
        if (help) { bodyTop = 87; footer(); return; }
        if (settingsView()) { initSettings(); footer(); return; }

        if (!target.isEmpty()) {
            tabs(y, List.of("player","inventory","history","actions"), group, this::tab);
            y += 27;
            if (group.equals("inventory")) {
                // The snapshot tab row appears only while a saved snapshot is being viewed or
                // compared; otherwise the live inventory tabs are shown.
                if (action.equals("snapshot_view") || action.equals("compare")) {
                    tabs(y, List.of("snapshots","snapshot_view","compare"), action, choice -> {
                        page = 0; load(choice); }); y += 27;
                } else {
                    tabs(y, List.of("inventory","ender","snapshots"), action, choice -> {
                        page = 0; load(choice); }); y += 27;
                }
            } else if (group.equals("history")) {
                // History sub-tabs clear the search so a filter does not carry over between event
                // types.
                tabs(y, List.of("history","deaths","positions","items"), action, choice -> {
                    page = 0; query = ""; load(choice); }); y += 27;
            }
        } else if (directory()) {
            // The watchlist has no online/offline filter, so no filter row is built for it.
            if (!section.equals("watchlist")) {
                // On short screens the filter buttons move into the header row.
                if (f_96544_ < 300 && areaWidth >= 250) {
                    List<String> keys = List.of("players","players_online","players_offline");
                    for (int i=0;i<3;i++) {
                        String key = keys.get(i);
                        String name = i == 0 ? ConsoleText.text("All","Alle")
                                : i == 1 ? "Online" : "Offline";
                        // Three 52-pixel buttons 56 apart fill 164 pixels of the 180 reserved from
                        // the right edge; the header title is narrowed to match.
                        button(f_96543_ - 180 + i * 56, 43, 52, 21, name, ConsoleText.hint(key),
                                () -> { page = 0; load(key); }, action.equals(key), true, -1);
                    }
                } else {
                    tabs(y, List.of("players","players_online","players_offline"), action,
                            choice -> { page = 0; load(choice); }); y += 27;
                }
            }
        } else if (section.equals("history")) {
            // Six history tabs are placed as two rows of three, 25 pixels apart.
            for (List<String> keys : List.of(HISTORY.subList(0,3), HISTORY.subList(3,6))) {
                tabs(y, keys, action, choice -> { page = 0; query = ""; load(choice); });
                y += 25;
            }
        } else if (section.equals("world") && !action.equals("world_home")) {
            // Inside a world tool, a full-width button returns to the local world page.
            button(left, y, areaWidth, 21, ConsoleText.text("< World tools","< Welt-Werkzeuge"),
                    ConsoleText.hint("world"), () -> local("world_home"), false, true, -1);
            y += 27;
        }

        // The search box appears for directory lists, history views and item search.
        if (directory() || history() || action.equals("search_items")) {
            // 61 pixels are reserved for the 56-pixel Search button and a 5-pixel gap.
            int searchWidth = areaWidth - 61;
            search = new EditBox(f_96547_, left + 7, y + 6, searchWidth - 12, 16,
                    Component.m_237113_(ConsoleText.text("Search","Suchen")));
            search.m_94182_(false);
            search.m_94199_(128);
            // query is refilled from the field, and the responder below writes each edit back, so
            // typed text survives every rebuild.
            search.m_94144_(query);
            search.m_94202_(TEXT);
            search.m_257771_(Component.m_237113_(directory()
                    ? ConsoleText.text("Search player name…","Spielername suchen…")
                    : action.equals("search_items") ? ConsoleText.text("Item name or ID…","Item-Name oder ID…")
                    : ConsoleText.text("Filter recorded events…","Einträge durchsuchen…")));
            search.m_94151_(value -> query = value);
            m_142416_(search);
            button(left + searchWidth + 5, y, 56, 23,
                    ConsoleText.text("Search","Suchen"), ConsoleText.text("Apply search (Enter)","Suche starten (Enter)"),
                    () -> { page = 0; load(action); }, false, true, -1);
            y += 30;
        }
        // The body starts 2 pixels below the last control placed.
        bodyTop = y + 2;
        footer();
    }

    /**
     * Splits areaWidth evenly with 4-pixel gaps; e.g. width 300 with four keys gives (300-12)/4 =
     * 72-pixel tabs at left, left+76, left+152 and left+228.
     */
    private void tabs(int y, List<String> keys, String selected, Consumer<String> click) {
        int w = (areaWidth-(keys.size()-1)*4)/keys.size();
        for (int i=0;i<keys.size();i++) {
            String key=keys.get(i);
            String s=switch(key){case "players"->ConsoleText.text("All","Alle");
                case "players_online"->"Online"; case "players_offline"->"Offline";
                // The history key reads History in the player tab row, which contains actions, and
                // Events inside the history sub-tabs.
                case "history"->keys.contains("actions") ? ConsoleText.label("history")
                        : ConsoleText.text("Events","Ereignisse");
                case "snapshot_view"->ConsoleText.text("Saved","Gespeichert");
                default->ConsoleText.label(key);};
            button(left+i*(w+4),y,w,22,s,ConsoleText.hint(key),() -> click.accept(key), selected.equals(key),
                    true, -1);
        }
    }
    /**
     * Footer buttons all sit 29 pixels above the bottom edge at x=left; the settings reset, the
     * snapshot save and the pager appear in different views, so they do not overlap.
     */
    private void footer() {
        if (settingsView()) button(left, f_96544_-29, 95, 21,
                ConsoleText.text("Reset defaults","Zurücksetzen"),
                ConsoleText.text("Reset appearance settings only","Nur Darstellungseinstellungen zurücksetzen"),
                () -> { preferences.reset(); savePreferences(); m_232761_(); }, false, true, -1);
        if (!help && action.equals("snapshots"))
            button(left,f_96544_-29,110,21,ConsoleText.label("snapshot"),
                    ConsoleText.text("Save both inventory and Ender Chest now. Keeps the latest 12 snapshots.",
                            "Inventar und Endertruhe jetzt sichern. Die letzten 12 Stände bleiben erhalten."), () -> load("snapshot"), false, !busy, -1);
        // Pages hold 32 entries; the pager appears only for current list data with a total above
        // 32, never for an inventory.
        if (!localView() && !data.m_128441_("inventory") && currentData() && data.m_128451_("total")>ConsoleService.PAGE_SIZE) {
            button(left,f_96544_-29,24,21,"<",ConsoleText.text("Previous page","Vorherige Seite"),
                    () -> {page--;load(action);},false,page>0,-1);
            button(left+28,f_96544_-29,24,21,">",ConsoleText.text("Next page","Nächste Seite"),
                    () -> {page++;load(action);},false,(page+1)*ConsoleService.PAGE_SIZE<data.m_128451_("total"),-1);
        }
        if (!localView()) button(f_96543_-76,f_96544_-29,62,21,
                ConsoleText.text("Refresh","Neu laden"), ConsoleText.text("Reload this view","Diese Ansicht aktualisieren"),
                () -> load(action),false,!busy,-1);
    }
    /**
     * Common button factory: enabled is written to f_93623_, and the hint becomes a tooltip only
     * when tooltips are switched on in the preferences.
     */
    private void button(int x,int y,int w,int h,String title,String hint,Runnable click,
            boolean selected,boolean enabled,int icon) {
        FlatButton b = new FlatButton(x,y,w,h,title,click,selected,icon);
        b.f_93623_ = enabled;
        if (preferences.tooltips) b.m_257544_(Tooltip.m_257550_(Component.m_237113_(hint)));
        m_142416_(b);
    }

    /**
     * The pending flag is cleared only after a successful save, so a failed write is retried on
     * the next slider release, key press or close.
     */
    private void savePreferences() {
        try { preferences.save(); pendingPreferences = false; }
        catch (IOException error) { message(ConsoleText.text("Settings could not be saved. Check file permissions.",
                "Einstellungen konnten nicht gespeichert werden. Dateirechte prüfen."), true); }
    }
    /**
     * Saves first, then rebuilds, so the new accent, theme or toggle shows on the controls at
     * once.
     */
    private void changed() { savePreferences(); m_232761_(); }

    /**
     * A preset accent swatch; hex holds six digits without a leading #, the same format the Apply
     * button stores.
     */
    private final class ColorButton extends AbstractButton {
        private final String hex;
        ColorButton(int x,int y,int w,int h,String name,String hex) {
            super(x,y,w,h,Component.m_237113_(name)); this.hex=hex;
            m_257544_(Tooltip.m_257550_(Component.m_237113_(name + " #" + hex)));
        }
        @Override public void m_5691_() { preferences.accent=hex; changed(); }
        @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
        @Override public void m_87963_(GuiGraphics g,int mx,int my,float partial) {
            // Six hex digits ORed with a full alpha byte give an opaque colour for the stripe, the
            // underline and the label.
            int color=0xFF000000 | Integer.parseInt(hex,16);
            g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,
                    preferences.surface(m_198029_()));
            g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+3,color);
            // Compared without case, because a custom accent may have been entered in lowercase.
            if (preferences.accent.equalsIgnoreCase(hex))
                g.m_280509_(m_252754_(),m_252907_()+f_93619_-2,
                        m_252754_()+f_93618_,m_252907_()+f_93619_,color);
            g.m_280056_(f_96547_,shorten(m_6035_().getString(),f_93618_-8),
                    m_252754_()+4,m_252907_()+9,color,false);
        }
    }

    /**
     * An opacity slider whose value is 0 to 1; panel chooses whether it edits panelOpacity or
     * backgroundOpacity.
     */
    private final class OpacitySlider extends AbstractSliderButton {
        private final boolean panel;
        OpacitySlider(int x,int y,int w,int h,boolean panel) {
            super(x,y,w,h,Component.m_237119_(), panel ? preferences.panelOpacity : preferences.backgroundOpacity);
            // The label is set once at construction so the percentage shows before the slider is
            // first moved.
            this.panel=panel; m_5695_();
        }
        @Override protected void m_5695_() {
            // e.g. a value of 0.456 is rounded to "Panels: 46%".
            m_93666_(Component.m_237113_((panel ? ConsoleText.text("Panels: ","Panels: ")
                    : ConsoleText.text("Background: ","Hintergrund: ")) + (int)Math.round(f_93577_*100)+"%"));
        }
        /**
         * Only updates memory and marks it pending; the file is written on release or key press
         * rather than on every drag step.
         */
        @Override protected void m_5697_() {
            if (panel) preferences.panelOpacity=f_93577_; else preferences.backgroundOpacity=f_93577_;
            pendingPreferences = true;
        }
        @Override public void m_7691_(double x,double y) { super.m_7691_(x,y); savePreferences(); }
        @Override public boolean m_7933_(int key,int scan,int modifiers) {
            boolean handled = super.m_7933_(key,scan,modifiers);
            if (pendingPreferences) savePreferences();
            return handled;
        }
        @Override public void m_87963_(GuiGraphics g,int mx,int my,float partial) {
            g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,
                    preferences.surface(true));
            // The 4-pixel thumb runs from x+2 at value 0 to x+w-6 at value 1, so it always stays 2
            // pixels inside the track.
            int thumb=m_252754_()+2+(int)((f_93618_-8)*f_93577_);
            g.m_280509_(m_252754_()+2,m_252907_()+f_93619_-4,thumb+4,m_252907_()+f_93619_-2,accent);
            g.m_280509_(thumb,m_252907_()+2,thumb+4,m_252907_()+f_93619_-2,UiPreferences.alpha(accent,.45));
            g.m_280614_(f_96547_,m_6035_(),m_252754_()+8,m_252907_()+8,TEXT,false);
        }
    }

    /**
     * Settings use a fixed layout: tabs at y 85 and controls from y 114, with the body starting at
     * 113.
     */
    private void initSettings() {
        bodyTop=113;
        List<String> tabs=List.of("colors","background","layout");
        int w=(areaWidth-8)/3;
        for(int i=0;i<3;i++){String tab=tabs.get(i);
            String name=i==0?ConsoleText.text("Colors","Farben"):i==1?ConsoleText.text("Background","Hintergrund"):ConsoleText.text("Display","Darstellung");
            button(left+i*(w+4),85,w,22,name,ConsoleText.hint("settings"),()->{settingsTab=tab;m_232761_();},settingsTab.equals(tab),true,-1);}
        if(settingsTab.equals("colors")){
            String[] values={"67E5CB","72B7FF","BD9CFF","FFA7D3","FFD27A","FF8E80"};
            String[] names={"Mint",ConsoleText.text("Blue","Blau"),ConsoleText.text("Violet","Lila"),ConsoleText.text("Pink","Rosa"),"Gold",ConsoleText.text("Coral","Koralle")};
            // Six swatches with 4-pixel gaps; e.g. areaWidth 300 gives (300-20)/6 = 46-pixel
            // swatches.
            int sw=(areaWidth-20)/6;
            for(int i=0;i<6;i++){String hex=values[i];m_142416_(new ColorButton(left+i*(sw+4),114,sw,23,names[i],hex));}
            // Limited to 7 characters: a # plus six hex digits.
            hexColor=new EditBox(f_96547_,left+6,164,Math.max(45,areaWidth-84),18,Component.m_237113_(ConsoleText.text("Custom accent #RRGGBB","Eigene Akzentfarbe #RRGGBB")));
            hexColor.m_94199_(7);hexColor.m_94182_(false);hexColor.m_94202_(TEXT);
            hexColor.m_94144_("#"+preferences.accent);m_142416_(hexColor);
            button(f_96543_-81,159,67,26,ConsoleText.text("Apply","Anwenden"),ConsoleText.text("Six hexadecimal digits, for example #BD9CFF","Sechs Hex-Zeichen, z. B. #BD9CFF"),()->{
                // Every # is removed and the ends are trimmed, so "#bd9cff" is accepted while
                // "#FFF" fails the six-digit check and shows an error notice without changing the
                // accent.
                String raw=hexColor.m_94155_().replace("#","").trim();
                if(!raw.matches("[0-9a-fA-F]{6}")){message(ConsoleText.text("Enter a color such as #BD9CFF.","Gib eine Farbe wie #BD9CFF ein."),true);return;}
                preferences.accent=raw;changed();
            },false,true,-1);
        } else if(settingsTab.equals("background")){
            m_142416_(new OpacitySlider(left,114,areaWidth,23,false));
            m_142416_(new OpacitySlider(left,145,areaWidth,23,true));
            // Cycles midnight, graphite, oled; any unrecognised stored theme restarts at midnight.
            button(left,176,areaWidth,22,ConsoleText.text("Theme: ","Stil: ")+preferences.theme,ConsoleText.text("Cycle Midnight, Graphite and OLED","Zwischen Midnight, Graphite und OLED wechseln"),()->{
                preferences.theme=switch(preferences.theme){case "midnight"->"graphite";case "graphite"->"oled";default->"midnight";};changed();},false,true,-1);
        } else {
            button(left,114,areaWidth,23,ConsoleText.text("Compact lists: ","Kompakte Listen: ")+onOff(preferences.compact),ConsoleText.text("Fit more player and history entries on screen","Mehr Spieler und Verlaufseinträge auf dem Bildschirm"),()->{preferences.compact=!preferences.compact;changed();},preferences.compact,true,-1);
            button(left,145,areaWidth,23,ConsoleText.text("Tooltips: ","Hilfetexte: ")+onOff(preferences.tooltips),ConsoleText.text("Show explanations when hovering controls","Erklärungen beim Bewegen der Maus über Bedienelemente"),()->{preferences.tooltips=!preferences.tooltips;changed();},preferences.tooltips,true,-1);
            button(left,176,areaWidth,22,ConsoleText.text("Player UUIDs: ","Spieler-UUIDs: ")+onOff(preferences.showUuids),ConsoleText.text("Show UUIDs directly in the player list","UUIDs direkt in der Spielerliste anzeigen"),()->{preferences.showUuids=!preferences.showUuids;changed();},preferences.showUuids,true,-1);
        }
    }
    private static String onOff(boolean value){return value?ConsoleText.text("ON","AN"):ConsoleText.text("OFF","AUS");}
    /**
     * Takes only the RGB bytes of an ARGB colour and uses the separate alpha argument; every
     * caller resets the colour to white at full alpha after drawing.
     */
    private void tint(GuiGraphics g,int color,float alpha){g.m_280246_(((color>>16)&255)/255.0F,((color>>8)&255)/255.0F,(color&255)/255.0F,alpha);}
    /**
     * Single source of rows for drawing, hit testing, keyboard moves and tooltips. Local pages are
     * rebuilt on every call, and server rows come from the data list of compound tags, or an empty
     * list while data is stale.
     */
    private List<CompoundTag> rows() {
        if (help) return List.of(
                row(ConsoleText.text("Home & settings","Start & Design"), ConsoleText.text("Home opens quick actions such as Vanish. Settings changes colors, transparency and layout; your choices are saved locally.","Start öffnet Schnellaktionen wie Vanish. Unter Design änderst du Farben, Transparenz und Darstellung. Deine Auswahl wird lokal gespeichert.")),
                row(ConsoleText.text("1. Choose a player","1. Spieler auswählen"), ConsoleText.text("Open Players, search a name and click the player. Online and offline records are supported.","Öffne Spieler, suche einen Namen und wähle den Spieler. Auch Offline-Daten sind verfügbar.")),
                row(ConsoleText.text("2. Inspect or act","2. Ansehen oder handeln"), ConsoleText.text("Overview shows player information. Inventory is read-only. Actions contains teleport, spectate and watchlist.","Übersicht zeigt Spielerdaten. Inventar ist schreibgeschützt. Unter Aktionen findest du Teleport, Beobachten und Merkliste.")),
                row(ConsoleText.text("3. Save and compare","3. Sichern und vergleichen"), ConsoleText.text("Inventory > Snapshots > Save snapshot. Select a saved entry, then Compare.","Inventar > Sicherungen > Stand sichern. Wähle einen gespeicherten Eintrag und dann Vergleichen.")),
                row(ConsoleText.text("World & history","Welt & Verlauf"), ConsoleText.text("Inspect the block you look at, or choose a world tool. History only includes events recorded after installation.","Prüfe den anvisierten Block oder wähle ein Welt-Werkzeug. Verlauf enthält Aufzeichnungen ab Installation.")),
                row(ConsoleText.text("Navigation","Bedienung"), ConsoleText.text("Scroll for more entries. Use Tab for buttons, arrow keys for rows and Enter to open. Esc closes the console.","Scrolle für weitere Einträge. Tab wechselt Buttons, Pfeiltasten wählen Einträge, Enter öffnet. Esc schließt die Konsole.")));
        if (settingsView()) return List.of();
        // Home mixes action cards, whose command is the action key, with shortcuts, whose command
        // is go_ plus a section name.
        if (quickView()) return List.of(card("vanish"),card("stop_spectate"),card("nearby"),card("scan"),shortcut("players"),shortcut("watchlist"),shortcut("world"),shortcut("settings"));
        if (action.equals("world_home")) return List.of(card("scan"),card("search_items"),card("nearby"),card("chunk"),card("owners"),card("vanish"),card("stop_spectate"));
        if (action.equals("inspect_home")) return List.of(card("inspect"),
                row(ConsoleText.text("What will I see?","Was wird angezeigt?"), ConsoleText.text("Block type, storage contents, spawner settings and the latest recorded placement or break.","Blocktyp, Lagerinhalt, Spawner-Einstellungen und die letzte aufgezeichnete Platzierung oder Zerstörung.")));
        if (action.equals("actions")) return List.of(card("teleport"),card("bring"),card("spectate"),card("stop_spectate"),card("vanish"),card("watch"));
        if (!currentData()) return List.of();
        List<CompoundTag> rows = new ArrayList<>();
        for (Tag tag : data.m_128437_("rows",10)) rows.add((CompoundTag) tag);
        return rows;
    }
    /**
     * Vanish and watch titles follow the current flags, so the card always names the next toggle.
     */
    private CompoundTag card(String key) {
        String title = ConsoleText.label(key);
        String detail = ConsoleText.hint(key);
        if (key.equals("vanish")) title = vanished ? ConsoleText.text("Turn vanish off","Unsichtbar-Modus beenden") : ConsoleText.text("Turn vanish on","Unsichtbar-Modus starten");
        if (key.equals("watch")) { title = watched ? ConsoleText.text("Remove from watchlist","Von Merkliste entfernen") : ConsoleText.text("Add to watchlist","Zur Merkliste hinzufügen"); detail = ConsoleText.text("Keep this player in a personal shortlist for quick access.","Merke dir diesen Spieler für einen schnellen Zugriff."); }
        CompoundTag r=row(title, detail); r.m_128359_("command",key);
        // Teleport, bring and spectate are disabled with an explanation while the open player is
        // offline; without an open player they stay enabled.
        if (!target.isEmpty()&&!online&&Set.of("teleport","bring","spectate").contains(key)){r.m_128379_("disabled",true);r.m_128359_("subtitle",ConsoleText.text("Available when this player is online.","Verfügbar, sobald dieser Spieler online ist."));}
        return r;
    }
    private CompoundTag shortcut(String destination){CompoundTag row=row(ConsoleText.label(destination), ConsoleText.hint(destination));row.m_128359_("command","go_"+destination);return row;}
    private static CompoundTag row(String title, String detail) { return ConsoleService.row(title, detail); }
    /**
     * A row reacts to input only when it is not disabled and carries a uuid, a snapshot or a
     * command.
     */
    private boolean clickable(CompoundTag row) {
        return !row.m_128471_("disabled") && (row.m_128441_("uuid") || row.m_128441_("snapshot") || row.m_128441_("command"));
    }
    /**
     * A uuid opens that player and saves the list state for back(); a row without an online flag
     * counts as online. A snapshot id opens the saved view, and a command navigates, opens item
     * search, or runs an action.
     */
    private void activate(CompoundTag row) {
        if (!clickable(row) || busy) return;
        if (row.m_128441_("uuid")) {
            returnSection=section; returnAction=action; returnQuery=query; returnPage=page;
            target=row.m_128461_("uuid"); targetName=row.m_128461_("title");
            online = !row.m_128441_("online") || row.m_128471_("online");
            watched = row.m_128471_("watched"); group="player"; query=""; snapshot=""; page=0;
            load("player");
        } else if (row.m_128441_("snapshot")) {
            snapshot=row.m_128461_("snapshot"); page=0; load("snapshot_view");
        } else {
            String next=row.m_128461_("command"); page=0;
            if(next.startsWith("go_"))navigate(next.substring(3));
            else if(next.equals("search_items")){query="";local("search_items");m_264313_(search);}
            else {if(quickView()&&!MUTATIONS.contains(next))section="world";load(next);}
        }
    }
    @Override public boolean m_7043_() { return false; }
    /**
     * Saves any pending slider change and drops both queued and in-flight requests when the screen
     * goes away.
     */
    @Override public void m_7861_() { if (pendingPreferences) savePreferences(); queued=null; ClientConsole.cancel(); }

    /**
     * Home cards use 49 or 43 pixels and server lists 35 or 31. Other local pages fit their
     * longest wrapped subtitle, at least 57 pixels: 3 lines give max(57, 56) = 57 and 4 lines give
     * 65.
     */
    private int rowHeight() {
        if (quickView()) return preferences.compact ? 43 : 49;
        if (!localView()) return preferences.compact ? 31 : 35;
        int lines=0;
        for(CompoundTag row:rows()) lines=Math.max(lines,f_96547_.m_92923_(
                Component.m_237113_(row.m_128461_("subtitle")),Math.max(80,areaWidth-24)).size());
        return Math.max(57,29+lines*9);
    }
    private boolean inventoryVisible() { return !localView() && currentData() && data.m_128441_("inventory"); }
    private int contentHeight() {
        if (settingsView()) return 0;
        // The inventory has a fixed height: 93 for three ender rows, 183 for hotbar, backpack and
        // armour.
        if (inventoryVisible()) return data.m_128471_("ender") ? 93 : 183;
        // Rounds the row count up per column; e.g. 8 Home cards in 2 columns at 49 pixels give
        // 4*49 = 196.
        return (rows().size() + columns() - 1) / columns() * rowHeight();
    }
    /**
     * Only Home uses two columns, and only when the body is at least 260 pixels wide.
     */
    private int columns(){return quickView()&&areaWidth>=260?2:1;}
    /**
     * Columns are (areaWidth+6)/2 wide. e.g. bodyTop 87, scroll 49, rowHeight 49 and y 100 give
     * row (100-87+49)/49 = 1, so the right column is index 3. Gaps are not excluded here.
     */
    private int rowIndex(double x,double y){int col=columns()==1?0:(int)(x-left)/((areaWidth+6)/2);return((int)(y-bodyTop+scroll)/rowHeight())*columns()+Math.min(columns()-1,col);}
    /**
     * The bottom 38 pixels are kept for the footer buttons and text.
     */
    private int bottom() { return f_96544_ - 38; }
    /**
     * e.g. content 300 in a 200-pixel body limits scroll to 0..100; content shorter than the body
     * forces 0.
     */
    private void clampScroll() { scroll = Math.max(0, Math.min(scroll, Math.max(0, contentHeight()-(bottom()-bodyTop)))); }

    @Override public boolean m_6050_(double x, double y, double delta) {
        if (x < left || y < bodyTop || y >= bottom()) return super.m_6050_(x,y,delta);
        // Each wheel notch scrolls 28 pixels; wheel input outside the body goes to the widgets.
        scroll -= (int) (delta * 28); clampScroll(); return true;
    }
    @Override public boolean m_6375_(double x, double y, int button) {
        if (settingsView()) return super.m_6375_(x,y,button);
        if (button==0 && x>=left && x<f_96543_-14 && y>=bodyTop && y<bottom() && !inventoryVisible()) {
            // Clicks in the 6-pixel column gaps or the 5-pixel margin under a Home card return
            // false instead of activating, matching the card outlines drawn by renderQuick.
            if(quickView()){int w=(areaWidth-(columns()-1)*6)/columns();if((x-left)%(w+6)>=w||(y-bodyTop+scroll)%rowHeight()>=rowHeight()-5)return false;}
            List<CompoundTag> rows = rows(); int index=rowIndex(x,y);
            // Clearing widget focus first lets the arrow keys and Enter act on rows afterwards.
            if (index>=0&&index<rows.size()){m_7522_(null);selected=index;activate(rows.get(index));return true;}
        }
        return super.m_6375_(x,y,button);
    }
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        if (settingsView()) return super.m_7933_(key,scan,modifiers);
        if (search != null && search.m_93696_()) {
            // While the search box has focus, Enter reruns the search from page 0, and every other
            // key goes to the box.
            if (key==GLFW.GLFW_KEY_ENTER){page=0;load(action);return true;} return super.m_7933_(key,scan,modifiers);
        }
        if (!inventoryVisible()&&(key==GLFW.GLFW_KEY_DOWN||key==GLFW.GLFW_KEY_UP||key==GLFW.GLFW_KEY_ENTER)) {
            // Enter activates the selected row only when no widget has focus, so a focused button
            // keeps its own key handling.
            List<CompoundTag> list=rows(); if(key==GLFW.GLFW_KEY_ENTER&&m_7222_()==null&&selected>=0&&selected<list.size()){activate(list.get(selected));return true;}
            // Down moves forward and other keys back, clamped to the list. Scroll then follows the
            // selection; e.g. rowHeight 35, a 200-pixel body and selection 6 give rowY 210, and
            // since 245 > scroll+200 the scroll becomes 45.
            if(!list.isEmpty()&&key!=GLFW.GLFW_KEY_ENTER){m_7522_(null);selected=Math.max(0,Math.min(list.size()-1,selected+(key==GLFW.GLFW_KEY_DOWN?1:-1)));int rowY=selected/columns()*rowHeight();if(rowY<scroll)scroll=rowY;else if(rowY+rowHeight()>scroll+bottom()-bodyTop)scroll=rowY+rowHeight()-(bottom()-bodyTop);clampScroll();return true;}
        }
        return super.m_7933_(key,scan,modifiers);
    }

    /**
     * Draw order is background, rail, header, clipped body, scrollbar, footer, then the widgets,
     * with tooltips last so they appear above everything.
     */
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float partial) {
        accent = preferences.accentColor();
        g.m_280509_(0,0,f_96543_,f_96544_,preferences.backgroundColor());
        g.m_280509_(0,0,left-11,f_96544_,preferences.surface(false));
        g.m_280509_(left-11,0,left-10,f_96544_,0xFF253348);
        g.m_280509_(0,0,f_96543_,35,preferences.surface(false));g.m_280509_(0,34,f_96543_,35,0xFF253348);
        tint(g,accent,1);g.m_280411_(ICONS,13,9,16,16,80,0,16,16,96,16);g.m_280246_(1,1,1,1);
        g.m_280056_(f_96547_,"SENTINEL",36,13,TEXT,false);
        if(f_96543_>410)g.m_280056_(f_96547_,vanished?ConsoleText.text("VANISH ACTIVE","UNSICHTBAR AKTIV"):ConsoleText.text("OPERATOR CONSOLE","OPERATOR-KONSOLE"),left+18,13,vanished?accent:MUTED,false);
        String heading = help ? ConsoleText.text("Quick start","Schnellstart")
                : target.isEmpty() ? ConsoleText.label(section) : targetName;
        int titleX=left+(!target.isEmpty()&&!help?29:0);
        int headingWidth=areaWidth-(!target.isEmpty()?98:0);
        // The short players directory narrows the title to leave room for the three filter buttons
        // in the header.
        if(directory()&&section.equals("players")&&f_96544_<300&&areaWidth>=250&&!help)headingWidth=areaWidth-177;
        g.m_280056_(f_96547_,shorten(heading,headingWidth),titleX,48,TEXT,false);
        if (!target.isEmpty() && !help) g.m_280056_(f_96547_,online?"● Online":"● Offline",f_96543_-77,48,online?accent:MUTED,false);
        String guidance = help ? ConsoleText.text("Everything you need to get started.","Die wichtigsten Schritte für den Einstieg.") : ConsoleText.hint(localView()?action.replace("_home",""):action);
        // Uses the same condition as the layout, so the guidance line is never drawn under tabs
        // that moved up to 65.
        if(target.isEmpty()||f_96544_>=300||help)g.m_280056_(f_96547_,shorten(guidance,areaWidth),left,68,MUTED,false);
        if(search!=null)g.m_280509_(left,search.m_252907_()-6,search.m_252754_()+search.m_5711_()+5,search.m_252907_()+17,preferences.surface(false));
        if(search!=null)g.m_280509_(left,search.m_252907_()+16,search.m_252754_()+search.m_5711_()+5,search.m_252907_()+17,0xFF3A5068);

        // Body drawing is bracketed by m_280588_ and m_280618_ over the region from bodyTop to
        // bottom().
        g.m_280588_(left,bodyTop,f_96543_-12,bottom());
        // Loading text takes precedence over stale content only for server views; local pages draw
        // even while busy.
        if (busy && !localView()) g.m_280056_(f_96547_,ConsoleText.text("Loading…","Wird geladen…"),left+10,bodyTop+12,MUTED,false);
        else if (inventoryVisible()) renderInventory(g);
        else if(settingsView())renderSettings(g);
        else if (quickView()) renderQuick(g,mx,my);
        else renderRows(g,mx,my);
        g.m_280618_();

        int viewport=bottom()-bodyTop,total=contentHeight();
        // The thumb scales with the visible share; e.g. a 200-pixel body with 400 of content gives
        // a 100-pixel thumb, and scroll 100 places it at bodyTop+100*100/200 = bodyTop+50.
        if(viewport>0&&total>viewport){int thumb=Math.max(9,viewport*viewport/total),y=bodyTop+scroll*(viewport-thumb)/Math.max(1,total-viewport);g.m_280509_(f_96543_-9,bodyTop,f_96543_-7,bottom(),0xFF26394B);g.m_280509_(f_96543_-10,y,f_96543_-6,y+thumb,accent);}
        String footer=inventoryVisible()?ConsoleText.text("Read-only  •  Scroll for more","Nur ansehen  •  Scrollen für mehr")
                : localView() ? ConsoleText.text("Scroll to explore","Scrollen für weitere Einträge") : data.m_128451_("total")+ConsoleText.text(" results"," Treffer");
        if(settingsView())footer=ConsoleText.text("Saved automatically","Automatisch gespeichert");
        int footerX=left;
        if(settingsView())footerX+=102;
        if(!help&&action.equals("snapshots"))footerX+=117;
        // The page count rounds up, so a total of 70 shows "Page 1 / 3"; the text moves right past
        // the two pager buttons.
        if(!localView()&&!inventoryVisible()&&data.m_128451_("total")>ConsoleService.PAGE_SIZE){footerX+=59;footer=ConsoleText.text("Page ","Seite ")+(page+1)+" / "+Math.max(1,(data.m_128451_("total")+ConsoleService.PAGE_SIZE-1)/ConsoleService.PAGE_SIZE);}
        boolean showNotice = !notice.isEmpty() && System.currentTimeMillis() < noticeUntil;
        // A live notice always replaces the footer text, and Working… is shown only while busy
        // with no notice.
        if(showNotice)footer=notice;else if(busy)footer=ConsoleText.text("Working…","Wird ausgeführt…");
        // The width left for footer text stops short of the Refresh button on server views.
        g.m_280056_(f_96547_,shorten(footer,Math.max(30,f_96543_-(localView()?14:82)-footerX)),footerX,f_96544_-22,showNotice?(error?0xFFFFAA9A:accent):MUTED,false);
        super.m_88315_(g,mx,my,partial);
        // Tooltip zones in order: the guidance line or the player header, then the notice in the
        // footer, then the hovered row or inventory cell.
        if (((my>=64&&my<79&&(target.isEmpty()||f_96544_>=300||help))
                || (my>=44&&my<60&&!target.isEmpty())) && mx>=left) tooltip(g,guidance,mx,my);
        else if (showNotice && my>=f_96544_-31 && mx>=left && mx<f_96543_-82) tooltip(g,notice,mx,my);
        else if (!busy && mx>=left && mx<f_96543_-14 && my>=bodyTop && my<bottom()) {
            if (inventoryVisible()) inventoryTooltip(g,mx,my);
            else {
                List<CompoundTag> rows = rows();
                int index = rowIndex(mx,my);
                if (index >= 0 && index<rows.size()) {
                    CompoundTag row = rows.get(index);
                    String detail = row.m_128461_("title") + "\n" + row.m_128461_("subtitle");
                    // Player rows show their UUID in place of the subtitle.
                    if(row.m_128441_("uuid"))detail = row.m_128461_("title")
                            + "\nUUID: " + row.m_128461_("uuid");
                    tooltip(g,detail,mx,my);
                }
            }
        }
    }

    /**
     * Draws the label and the field backdrop behind the hex box, with an accent line under it so
     * the current colour stays visible.
     */
    private void renderSettings(GuiGraphics g){
        if(settingsTab.equals("colors")){
            g.m_280056_(f_96547_,ConsoleText.text("Custom color (HEX)","Eigene Farbe (HEX)"),left,145,MUTED,false);
            g.m_280509_(left,159,f_96543_-87,185,preferences.surface(false));
            g.m_280509_(left,184,f_96543_-87,185,accent);
        }
    }

    /**
     * Card positions use the same width, gap and 5-pixel margin as the click test; cards outside
     * the body are skipped, and the vanish title and detail come from the live flag rather than
     * the card text.
     */
    private void renderQuick(GuiGraphics g,int mx,int my){
        List<CompoundTag>cards=rows();int cols=columns(),w=(areaWidth-(cols-1)*6)/cols;
        for(int i=0;i<cards.size();i++){CompoundTag card=cards.get(i);int x=left+(i%cols)*(w+6),y=bodyTop+(i/cols)*rowHeight()-scroll;if(y+rowHeight()<bodyTop||y>bottom())continue;boolean hover=mx>=x&&mx<x+w&&my>=y&&my<y+rowHeight()-5;g.m_280509_(x,y,x+w,y+rowHeight()-5,preferences.surface(hover||selected==i));if(hover||selected==i)g.m_280509_(x,y,x+2,y+rowHeight()-5,accent);String key=card.m_128461_("command"),title=card.m_128461_("title");if(key.equals("vanish"))title="Vanish  •  "+onOff(vanished);if(key.equals("nearby"))title=ConsoleText.text("Nearby players","Nahe Spieler");g.m_280056_(f_96547_,shorten(title,w-17),x+8,y+8,key.equals("vanish")&&vanished?accent:TEXT,false);String detail=card.m_128461_("subtitle");if(key.equals("vanish"))detail=vanished?ConsoleText.text("Click to become visible","Klick: wieder sichtbar"):ConsoleText.text("Click to hide yourself","Klick: unsichtbar werden");g.m_280056_(f_96547_,shorten(detail,w-17),x+8,y+25,MUTED,false);}
    }

    private void renderRows(GuiGraphics g,int mx,int my) {
        List<CompoundTag> rows = rows();
        // The empty-state text depends on the view, and a live error notice overrides it with the
        // failure message.
        if (rows.isEmpty()) {
            String title=ConsoleText.text("Nothing here yet","Noch keine Einträge"), detail=ConsoleText.text("Try a different search or refresh this view.","Versuche einen anderen Suchbegriff oder lade die Ansicht neu.");
            if(action.equals("snapshots")){title=ConsoleText.text("No snapshots saved","Noch keine Sicherung");detail=ConsoleText.text("Click Save snapshot below to save the current inventory.","Klicke unten auf Stand sichern, um das aktuelle Inventar zu speichern.");}
            else if(action.equals("compare")){title=ConsoleText.text("No changes found","Keine Änderungen gefunden");detail=ConsoleText.text("The saved and current inventories match.","Gespeichertes und aktuelles Inventar stimmen überein.");}
            else if(section.equals("watchlist")){title=ConsoleText.text("Your watchlist is empty","Deine Merkliste ist leer");detail=ConsoleText.text("Choose a player, open Actions and add them to your watchlist.","Wähle einen Spieler und füge ihn unter Aktionen zur Merkliste hinzu.");}
            else if(action.equals("search_items")&&!currentData()){title=ConsoleText.text("Which item are you looking for?","Welches Item suchst du?");detail=ConsoleText.hint("search_items");}
            else if(history()&&query.isEmpty())detail=ConsoleText.text("Recorded events will appear here as players act on the server.","Neue aufgezeichnete Spieleraktionen erscheinen hier automatisch nach dem Neuladen.");
            if(error&&System.currentTimeMillis()<noticeUntil){title=ConsoleText.text("Could not load this view","Ansicht konnte nicht geladen werden");detail=notice;}
            g.m_280056_(f_96547_,title,left+10,bodyTop+9,TEXT,false);
            g.m_280554_(f_96547_,Component.m_237113_(detail),left+10,bodyTop+26,areaWidth-20,MUTED);
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            CompoundTag row = rows.get(i); int y = bodyTop + i * rowHeight() - scroll;
            if (y+rowHeight()<bodyTop || y>bottom()) continue;
            // Hover also requires the mouse to be inside the body, so a partly clipped row does
            // not react above or below it.
            boolean hover = mx>=left && mx<f_96543_-14 && my>=y && my<y+rowHeight()-3
                    && my >= bodyTop && my < bottom();
            boolean enabled = !row.m_128471_("disabled");
            boolean clickable = clickable(row);
            g.m_280509_(left,y,f_96543_-14,y+rowHeight()-3,preferences.surface((hover||selected==i)&&enabled));
            if(selected==i||(hover&&clickable))g.m_280509_(left,y,left+2,y+rowHeight()-3,accent);
            int tx=left+9;
            String title = ConsoleText.field(row.m_128461_("title")), detail = ConsoleText.field(row.m_128461_("subtitle"));
            // Player rows draw a head, shift the text 29 pixels right and replace the subtitle
            // with online and watchlist status; a row with no online flag reads Online now. When
            // showUuids is set, the raw UUID replaces that status line.
            if(row.m_128441_("uuid")){head(g,row.m_128461_("uuid"),tx,y+5);tx+=29;
                detail=(!row.m_128471_("online")&&row.m_128441_("online")?ConsoleText.text("Offline • saved data","Offline • gespeicherte Daten"):ConsoleText.text("Online now","Jetzt online"))+(row.m_128471_("watched")?ConsoleText.text("  •  Watchlist","  •  Merkliste"):"");
                if(preferences.showUuids)detail=row.m_128461_("uuid");}
            // Event rows show the event name followed by the actor.
            if(row.m_128441_("kind"))title=eventName(row.m_128461_("kind"))+" • "+row.m_128461_("actor");
            int rightInset = 29, width=f_96543_-tx-rightInset;
            g.m_280056_(f_96547_,shorten(title,width),tx,y+6,enabled?TEXT:MUTED,false);
            // Local pages wrap their detail to width, which is why rowHeight measures wrapped
            // lines for them; server rows are cut to one line.
            if(localView())g.m_280554_(f_96547_,Component.m_237113_(detail),tx,y+21,width,MUTED);
            else g.m_280056_(f_96547_,shorten(detail,width),tx,y+20,MUTED,false);
            if(clickable)g.m_280056_(f_96547_,">",f_96543_-25,y+11,accent,false);
        }
    }

    /**
     * Unknown kinds are shown as their raw key.
     */
    private String eventName(String kind){return switch(kind){case "place"->ConsoleText.text("Block placed","Block platziert");case "break"->ConsoleText.text("Block broken","Block abgebaut");case "death"->ConsoleText.label("deaths");case "position"->ConsoleText.label("positions");case "container"->ConsoleText.label("containers");case "item"->ConsoleText.label("items");case "session"->ConsoleText.text("Connection","Verbindung");case "action"->ConsoleText.text("Operator action","Operator-Aktion");default->kind;};}
    /**
     * Text too wide is cut so that the text and the ellipsis together fit; text that already fits
     * is returned unchanged.
     */
    private String shorten(String value, int width) {
        if (f_96547_.m_92895_(value)<=width) return value;
        return f_96547_.m_92834_(value,Math.max(0,width-f_96547_.m_92895_("…")))+"…";
    }
    /**
     * The tooltip preference switches off every hover text, including guidance and notices; lines
     * wrap at 300 pixels or the screen width minus 30, whichever is smaller.
     */
    private void tooltip(GuiGraphics g,String text,int x,int y) {
        if(!preferences.tooltips)return;
        g.m_280245_(f_96547_,f_96547_.m_92923_(Component.m_237113_(text),Math.min(300,f_96543_-30)),x,y);
    }
    /**
     * An id that is not a valid UUID simply draws nothing. The skin comes from the player list
     * entry when the player is found there, otherwise a default skin chosen from the UUID; two 8x8
     * regions at u 8 and u 40 are scaled to 22 pixels, the second drawn over the first.
     */
    private void head(GuiGraphics g, String id, int x, int y) {
        try {
            UUID uuid = UUID.fromString(id); var network = f_96541_.m_91403_();
            PlayerInfo info = network == null ? null : network.m_104949_(uuid);
            ResourceLocation skin = info == null ? DefaultPlayerSkin.m_118627_(uuid) : info.m_105337_();
            g.m_280411_(skin,x,y,22,22,8,8,8,8,64,64);g.m_280411_(skin,x,y,22,22,40,8,8,8,64,64);
        } catch (IllegalArgumentException ignored) {}
    }

    private record Cell(int slot,int x,int y) {}
    /**
     * Cells are at most 27 pixels wide. Ender chests place slots 0-26 in three rows 25 apart.
     * Player inventories put the hotbar 0-8 on top, the backpack 9-35 42 pixels lower, then slots
     * 103 down to 100 and 150 in the fifth column another 91 pixels lower; these offsets match the
     * section labels and the 183-pixel content height.
     */
    private List<Cell> cells(){
        List<Cell>cells=new ArrayList<>(); int size=Math.min(27,(areaWidth-12)/9),x=left+6,y=bodyTop+17-scroll;
        if(data.m_128471_("ender")){for(int i=0;i<27;i++)cells.add(new Cell(i,x+(i%9)*size,y+(i/9)*25));return cells;}
        for(int i=0;i<9;i++)cells.add(new Cell(i,x+i*size,y)); y+=42;
        for(int i=9;i<36;i++)cells.add(new Cell(i,x+((i-9)%9)*size,y+((i-9)/9)*25)); y+=91;
        for(int i=0;i<4;i++)cells.add(new Cell(103-i,x+i*size,y)); cells.add(new Cell(150,x+5*size,y)); return cells;
    }
    /**
     * Entries are keyed by their slot number; if two share a slot, the later one wins.
     */
    private Map<Integer,CompoundTag> inventory(){Map<Integer,CompoundTag>result=new HashMap<>();for(Tag t:data.m_128437_("inventory",10)){CompoundTag entry=(CompoundTag)t;result.put(entry.m_128451_("slot"),entry);}return result;}
    private void renderInventory(GuiGraphics g){
        int y=bodyTop+3-scroll; g.m_280056_(f_96547_,data.m_128471_("ender")?ConsoleText.label("ender"):ConsoleText.text("HOTBAR","SCHNELLLEISTE"),left+6,y,MUTED,false);
        // Section labels sit at the same offsets as the cell rows: 42 for the backpack and 133
        // (42+91) for armour and offhand.
        if(!data.m_128471_("ender")){g.m_280056_(f_96547_,ConsoleText.text("BACKPACK","INVENTAR"),left+6,y+42,MUTED,false);g.m_280056_(f_96547_,ConsoleText.text("ARMOR  /  OFFHAND","RÜSTUNG  /  NEBENHAND"),left+6,y+133,MUTED,false);}
        Map<Integer,CompoundTag>items=inventory(); int size=Math.min(27,(areaWidth-12)/9);
        // Items are centred in their cell; empty hotbar cells show slot numbers 1 to 9 to help
        // orientation.
        for(Cell cell:cells()){g.m_280509_(cell.x(),cell.y(),cell.x()+size-3,cell.y()+22,preferences.surface(true));g.m_280509_(cell.x(),cell.y()+21,cell.x()+size-3,cell.y()+22,0xFF3C546C);CompoundTag entry=items.get(cell.slot());if(entry!=null){ItemStack stack=ItemStack.m_41712_(entry.m_128469_("stack"));int x=cell.x()+Math.max(0,(size-19)/2);g.m_280480_(stack,x,cell.y()+3);g.m_280370_(f_96547_,stack,x,cell.y()+3);}else if(cell.slot()<9&&!data.m_128471_("ender"))g.m_280056_(f_96547_,""+(cell.slot()+1),cell.x()+4,cell.y()+7,0xFF647991,false);}
    }
    private void inventoryTooltip(GuiGraphics g,int mx,int my){
        Map<Integer,CompoundTag>items=inventory(); int size=Math.min(27,(areaWidth-12)/9);
        // Only the first cell under the cursor produces a tooltip; slots 100-103 and 150 get
        // equipment names, and all others show their 1-based slot number.
        for(Cell cell:cells())if(mx>=cell.x()&&mx<cell.x()+size-3&&my>=cell.y()&&my<cell.y()+22){CompoundTag entry=items.get(cell.slot());String where=switch(cell.slot()){case 103->ConsoleText.text("Helmet","Helm");case 102->ConsoleText.text("Chestplate","Brustpanzer");case 101->ConsoleText.text("Leggings","Hose");case 100->ConsoleText.text("Boots","Stiefel");case 150->ConsoleText.text("Offhand","Nebenhand");default->ConsoleText.text("Slot ","Platz ")+(cell.slot()+1);};tooltip(g,entry==null?where+ConsoleText.text(" • Empty"," • Leer"):entry.m_128461_("label")+"\n"+where+" • "+entry.m_128461_("detail"),mx,my);break;}
    }

    /**
     * A flat button whose selected state is fixed when it is built, so a change of selection needs
     * a new layout.
     */
    private final class FlatButton extends AbstractButton {
        private final Runnable click; private final boolean selected; private final int icon;
        FlatButton(int x,int y,int w,int h,String title,Runnable click,boolean selected,int icon) {
            super(x,y,w,h,Component.m_237113_(title)); this.click=click; this.selected=selected; this.icon=icon;
        }
        @Override public void m_5691_() { click.run(); }
        @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
        @Override public void m_87963_(GuiGraphics g,int mx,int my,float partial) {
            // Disabled buttons are never highlighted, even when they are selected or hovered.
            boolean highlighted = f_93623_ && (selected || m_198029_());
            g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,preferences.surface(highlighted));
            // Button texture, tinted with the accent when highlighted and faded by the panel opacity.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            tint(g,highlighted?accent:0xFFFFFFFF,(float)preferences.panelOpacity);
            g.m_280411_(BUTTON,m_252754_(),m_252907_(),f_93618_,f_93619_,0,highlighted?32:0,128,32,128,64);
            g.m_280246_(1,1,1,1);
            RenderSystem.disableBlend();
            if(selected)g.m_280509_(m_252754_(),m_252907_()+f_93619_-2,m_252754_()+f_93618_,m_252907_()+f_93619_,accent);
            int tx=m_252754_()+6;
            // Icons are drawn at 11 pixels in the accent colour, and the label moves 15 pixels
            // right to make room.
            if(icon>=0){tint(g,accent,1);g.m_280411_(ICONS,tx,m_252907_()+(f_93619_-11)/2,11,11,icon*16,0,16,16,96,16);g.m_280246_(1,1,1,1);tx+=15;}
            // The label is cut to the button width minus its left padding, any icon and 4 pixels;
            // e.g. a 90-pixel button without an icon leaves 80 pixels.
            g.m_280056_(f_96547_,shorten(m_6035_().getString(),m_252754_()+f_93618_-tx-4),tx,
                    m_252907_()+(f_93619_-8)/2,!f_93623_?0xFF657589:(highlighted ? accent : TEXT),false);
        }
    }
}

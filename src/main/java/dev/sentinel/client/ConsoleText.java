/*
 * Picks English or German text for the console. german() returns a stored override once toggle has
 * been called, and otherwise checks whether the string f_92075_ starts with "de". label and hint
 * map fixed console keys to an English/German pair through text, and field translates a small set
 * of English status words. The language is checked again on every lookup, so a toggle shows on the
 * next string drawn, with no cached translations to clear.
 */
package dev.sentinel.client;

import java.util.Map;

import net.minecraft.client.Minecraft;

/** Console language; follows the game's language until toggled inside the console. */
final class ConsoleText {
    /**
     * Boxed so that null can mean no override; it starts null, is set only by toggle and never
     * goes back to null, so after the first toggle the game setting is ignored for the rest of the
     * session.
     */
    private static Boolean german;

    /**
     * The prefix test is case-sensitive: a value starting with "DE" would not pick German.
     */
    static boolean german() {
        return german != null ? german : Minecraft.m_91087_().f_91066_.f_92075_.startsWith("de");
    }

    /**
     * Flips the effective language rather than the stored flag: with no override and a value
     * starting with "de", the first toggle stores false and switches to English.
     */
    static void toggle() {
        german = !german();
    }

    /**
     * Evaluates german() on each call, so the choice is made when the text is requested, not when
     * a key is defined.
     */
    static String text(String english, String deutsch) {
        return german() ? deutsch : english;
    }

    /**
     * Keys without a case, such as "players_online", come back unchanged, so a missing label shows
     * the raw key instead of failing.
     */
    static String label(String key) {
        return switch (key) {
            case "quick" -> text("Quick actions", "Schnellaktionen");
            case "settings" -> text("Settings", "Einstellungen");
            case "players" -> text("Players", "Spieler");
            case "inspect" -> text("Inspect block", "Block prüfen");
            case "history" -> text("History", "Verlauf");
            case "world" -> text("World", "Welt");
            case "watchlist" -> text("Watchlist", "Merkliste");
            case "player" -> text("Overview", "Übersicht");
            case "inventory" -> text("Inventory", "Inventar");
            case "ender" -> text("Ender chest", "Endertruhe");
            case "actions" -> text("Actions", "Aktionen");
            case "snapshots" -> text("Snapshots", "Sicherungen");
            case "snapshot" -> text("Save snapshot", "Stand sichern");
            case "snapshot_view" -> text("Saved inventory", "Gespeicherter Stand");
            case "compare" -> text("Compare", "Vergleichen");
            case "teleport" -> text("Go to player", "Zum Spieler");
            case "bring" -> text("Bring player here", "Spieler herholen");
            case "spectate" -> text("Spectate player", "Spieler beobachten");
            case "stop_spectate" -> text("End spectating", "Beobachten beenden");
            case "vanish" -> text("Vanish mode", "Unsichtbar-Modus");
            case "watch" -> text("Toggle watchlist", "Merkliste ändern");
            case "deaths" -> text("Deaths", "Tode");
            case "positions" -> text("Positions", "Positionen");
            // Both languages use the same word here, so the pair is identical.
            case "items" -> text("Items", "Items");
            case "blocks" -> text("Blocks", "Blöcke");
            case "containers" -> text("Containers", "Behälter");
            case "scan" -> text("Find storage", "Lager finden");
            case "search_items" -> text("Find an item", "Item suchen");
            case "nearby" -> text("Nearby players", "Spieler in der Nähe");
            case "chunk" -> text("Chunk overview", "Chunk-Übersicht");
            case "owners" -> text("Entity owners", "Besitzer anzeigen");
            default -> key;
        };
    }

    /**
     * Several keys share one text, and any key not listed, including "player", falls through to
     * the default overview sentence.
     */
    static String hint(String key) {
        return switch (key) {
            case "quick" -> text("Your most-used tools, one click away.", "Deine wichtigsten Werkzeuge mit einem Klick.");
            case "settings" -> text("Live preview. Your choices are saved on this client.",
                    "Live-Vorschau. Deine Auswahl wird lokal gespeichert.");
            // The online and offline variants share this hint, though label has no case for them
            // and returns them as they are.
            case "players", "players_online", "players_offline" -> text(
                    "Choose a player to view their inventory, history and actions.",
                    "Wähle einen Spieler für Inventar, Verlauf und Aktionen.");
            case "watchlist" -> text("Your saved players. Add someone from their Actions tab.",
                    "Deine gemerkten Spieler. Hinzufügen unter Aktionen.");
            // The ranges quoted in these hints, 8 blocks here and 48 below, are display text only;
            // nothing in this class enforces them.
            case "inspect" -> text("Look at a block within 8 blocks, then click Inspect.",
                    "Schau einen Block in 8 Blöcken Reichweite an und klicke auf Prüfen.");
            case "inventory", "ender" -> text("Read-only view. Hover items for details; scroll for more slots.",
                    "Nur ansehen. Maus über ein Item für Details; scrollen für weitere Plätze.");
            case "snapshots" -> text("Save an inventory now, or select an older snapshot to compare.",
                    "Sichere den aktuellen Stand oder wähle einen älteren zum Vergleichen.");
            case "snapshot_view", "compare" -> text("Compare this saved inventory with the player's current inventory.",
                    "Vergleiche den gespeicherten Stand mit dem aktuellen Inventar.");
            // All history-style tabs share one hint saying entries are listed newest first.
            case "history", "blocks", "containers", "items", "deaths", "positions" -> text(
                    "Newest entries first. Recording starts when Sentinel is installed.",
                    "Neueste Einträge zuerst. Aufzeichnung ab Installation von Sentinel.");
            case "teleport" -> text("Moves you to this player's current location.",
                    "Bringt dich zur aktuellen Position dieses Spielers.");
            case "bring" -> text("Moves this player to your current location.",
                    "Bringt diesen Spieler zu deiner aktuellen Position.");
            case "spectate" -> text("Watch through the player's camera in spectator mode.",
                    "Beobachte den Spieler durch seine Kamera im Zuschauermodus.");
            case "stop_spectate" -> text("Return to your own camera and previous game mode.",
                    "Zur eigenen Kamera und zum vorherigen Spielmodus zurückkehren.");
            case "vanish" -> text("Hide from normal players while in spectator mode.",
                    "Im Zuschauermodus vor normalen Spielern verbergen.");
            case "scan" -> text("Find chests, barrels and other storage within 48 blocks.",
                    "Finde Truhen, Fässer und andere Lager in 48 Blöcken Umkreis.");
            case "search_items" -> text("Enter an item name or ID, for example diamond.",
                    "Gib einen Item-Namen oder eine ID ein, z. B. diamond.");
            case "nearby" -> text("See online players within 48 blocks of you.",
                    "Zeige Spieler in einem Umkreis von 48 Blöcken.");
            case "chunk" -> text("Count entities, hoppers and possible lag sources.",
                    "Zeige Entities, Trichter und mögliche Lag-Ursachen.");
            case "owners" -> text("Find the owners of nearby pets and other owned entities.",
                    "Finde Besitzer naher Haustiere und anderer zugeordneter Entities.");
            // The German text names teleporting and spectating where the English says movement
            // actions, so the two are not word-for-word.
            case "actions" -> text("Choose an action below. Movement actions need an online player.",
                    "Wähle eine Aktion. Teleportieren und Beobachten erfordern einen Online-Spieler.");
            case "world" -> text("Choose a tool. World searches only inspect loaded areas.",
                    "Wähle ein Werkzeug. Suchen prüfen nur bereits geladene Bereiche.");
            // Catches every key without its own hint, so any new tab still gets a sentence instead
            // of an empty line.
            default -> text("Player information at a glance.", "Die wichtigsten Spielerinformationen auf einen Blick.");
        };
    }

    /**
     * In English the value is returned before any map is built; in German a fresh map is built on
     * each call and values not in it, or in another case such as "Survival", pass through
     * unchanged.
     */
    static String field(String value) {
        if (!german()) return value;
        return Map.ofEntries(Map.entry("Status", "Status"), Map.entry("Vitals", "Gesundheit & Hunger"),
                Map.entry("Experience", "Erfahrung"), Map.entry("Game mode", "Spielmodus"),
                Map.entry("Location", "Position"), Map.entry("Dimension", "Dimension"),
                Map.entry("Effect", "Effekt"), Map.entry("Effects", "Effekte"),
                Map.entry("survival", "Überleben"), Map.entry("creative", "Kreativ"),
                Map.entry("adventure", "Abenteuer"), Map.entry("spectator", "Zuschauer"),
                Map.entry("None", "Keine")).getOrDefault(value, value);
    }
}

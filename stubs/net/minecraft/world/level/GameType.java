/* Stand-in for the host's game modes with their numeric ids. */
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    /** getId */
    public int m_46392_() { return ordinal(); }
    /** byId: unknown ids give survival */
    public static GameType m_46393_(int id) { return id >= 0 && id < values().length ? values()[id] : SURVIVAL; }
    /** getName */
    public String m_46405_() { return name().toLowerCase(java.util.Locale.ROOT); }
}

/* Stand-in for the host's game mode holder of a player. */
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public final class ServerPlayerGameMode {
    GameType mode = GameType.SURVIVAL;
    /** getGameModeForPlayer */
    public GameType m_9290_() { return mode; }
}

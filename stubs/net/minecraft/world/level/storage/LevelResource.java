/* Stand-in for the host's named folders of a world. */
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    /** PLAYER_DATA_DIR */
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
    public static final LevelResource DATA = new LevelResource("data");
}

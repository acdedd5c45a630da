/* Stand-in for the host's player: profile, inventory, ender chest, food and experience. */
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.PlayerEnderChestContainer;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    /** The menu the player has open, or null. */
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public int foodLevel = 20, xpLevel, xpTotal; public float saturation = 5, xpProgress;
    protected Player(ServerLevel level, GameProfile profile) { super("minecraft:player", level, profile.getId()); this.profile = profile; }
    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }
    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getEnderChestInventory */
    public PlayerEnderChestContainer m_36327_() { return enderChest; }
    /** hasPermissions */
    public abstract boolean m_20310_(int level);
    /** displayClientMessage */
    public abstract void m_5661_(Component message, boolean actionBar);
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // This stub saves only inventory, ender chest, food and experience, while the game's
        // player also writes keys such as SelectedItemSlot, Score and abilities.
        tag.m_128365_("Inventory", inventory.save()); tag.m_128365_("EnderItems", enderChest.save(i -> i));
        tag.m_128405_("foodLevel", foodLevel); tag.putFloat("foodSaturationLevel", saturation);
        tag.m_128405_("XpLevel", xpLevel); tag.putFloat("XpP", xpProgress); tag.m_128405_("XpTotal", xpTotal);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.m_128437_("Inventory", 10)); enderChest.load(tag.m_128437_("EnderItems", 10), i -> i);
        // A missing foodLevel key reads as 0 here, whereas the game keeps the default food values
        // unless that key is present.
        foodLevel = tag.m_128451_("foodLevel"); saturation = tag.m_128457_("foodSaturationLevel");
        xpLevel = tag.m_128451_("XpLevel"); xpProgress = tag.m_128457_("XpP"); xpTotal = tag.m_128451_("XpTotal");
    }
}

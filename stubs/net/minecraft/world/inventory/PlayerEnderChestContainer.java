/* Stand-in for the host's ender chest: 27 slots. */
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public final class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}

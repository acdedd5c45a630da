/* Stand-in for the host's capability keys: the item handler. */
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    private ForgeCapabilities() {}
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>();
}

/* Stand-in for the host's player inventory: 36 main slots, four armour slots (saved as 100-103) and the offhand (saved as 150). */
package net.minecraft.world.entity.player;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;

public final class Inventory extends SimpleContainer {
    public Inventory() { super(41); }
    public ListTag save() { return save(i -> i < 36 ? i : i < 40 ? 100 + i - 36 : 150); }
    public void load(ListTag list) { load(list, s -> s < 36 ? s : s >= 100 && s < 104 ? 36 + s - 100 : s == 150 ? 40 : -1); }
}

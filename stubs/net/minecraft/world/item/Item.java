/* Stand-in for the host's item type; its id lives in ForgeRegistries.ITEMS, its name is made from the id's path. */
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public final class Item {
    public static Item byId(String id) { return ForgeRegistries.ITEMS.get(id); }
    public String name() {
        String path = ForgeRegistries.ITEMS.getKey(this).getPath().replace('_', ' ');
        StringBuilder b = new StringBuilder();
        for (String w : path.split(" ")) if (!w.isEmpty()) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }
}

/* Stand-in for the host's item stack: an item, a count and an optional tag, saved as {id, Count, tag}. */
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Item.byId("minecraft:air"), 0);
    private final Item item; private int count; private CompoundTag tag;
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public static ItemStack of(String id, int count) { return new ItemStack(Item.byId(id), count); }
    /** of(CompoundTag) */
    public static ItemStack m_41712_(CompoundTag t) {
        if (t.m_128461_("id").isEmpty()) return f_41583_;
        ItemStack s = new ItemStack(Item.byId(t.m_128461_("id")), t.m_128445_("Count"));
        if (t.m_128441_("tag")) s.tag = t.m_128469_("tag").m_6426_();
        return s;
    }
    /** save */
    public CompoundTag m_41739_(CompoundTag t) {
        t.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString()); t.putByte("Count", (byte) count);
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int count) { this.count = count; }
    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || count <= 0 || ForgeRegistries.ITEMS.getKey(item).getPath().equals("air"); }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? f_41583_.item : item; }
    /** copy */
    public ItemStack m_41777_() { if (m_41619_()) return f_41583_; ItemStack s = new ItemStack(item, count); s.tag = tag == null ? null : tag.m_6426_(); return s; }
    /** getHoverName: a custom display name from the tag, else the item's name */
    public Component m_41786_() {
        // The custom name is shown as literal text here, while the game reads display.Name as JSON
        // text.
        String custom = tag == null ? "" : tag.m_128469_("display").m_128461_("Name");
        return Component.m_237113_(custom.isEmpty() ? m_41720_().name() : custom);
    }
    /** isSame: same item */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return m_41656_(a, b) && Objects.equals(a.m_41619_() ? null : a.tag, b.m_41619_() ? null : b.tag); }
    /** matches: same item, tags and count */
    public static boolean m_41728_(ItemStack a, ItemStack b) { return m_150942_(a, b) && a.m_41613_() == b.m_41613_(); }
    @Override public String toString() { return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_()); }
}

/* Stand-in for the host's compound tag: named tags with typed getters that answer a default when a key is missing or of another type. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();
    public byte getId() { return 10; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    /** putString */
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    /** putBoolean */
    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag(1, (byte) (v ? 1 : 0))); }
    public void putByte(String key, byte v) { tags.put(key, new NumericTag(1, v)); }
    public void putShort(String key, short v) { tags.put(key, new NumericTag(2, v)); }
    /** putInt */
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(3, v)); }
    /** putLong */
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(4, v)); }
    public void putFloat(String key, float v) { tags.put(key, new NumericTag(5, v)); }
    public void putDouble(String key, double v) { tags.put(key, new NumericTag(6, v)); }
    /** putUUID: four ints, most significant first */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new NumericTag(11, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    /** hasUUID */
    public boolean m_128403_(String key) { return tags.get(key) instanceof NumericTag n && n.id == 11 && ((int[]) n.value).length == 4; }
    /** getUUID */
    public UUID m_128342_(String key) {
        // An int array of other than four values is not refused: a longer one is read from its
        // first four, where the host throws IllegalArgumentException for any tag that is not
        // exactly four ints.
        int[] a = (int[]) ((NumericTag) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.number() : 0; }
    /** getByte */
    public byte m_128445_(String key) { return number(key).byteValue(); }
    /** getShort */
    public short m_128448_(String key) { return number(key).shortValue(); }
    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }
    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }
    /** getFloat */
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    /** getCompound */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList: the list under key when its elements have the given type, else a new empty list */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
    }
    public CompoundTag m_6426_() { CompoundTag copy = new CompoundTag(); tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_())); return copy; }
    public void write(DataOutput out) throws IOException {
        for (var e : tags.entrySet()) { out.writeByte(e.getValue().getId()); out.writeUTF(e.getKey()); e.getValue().write(out); }
        out.writeByte(0);
    }
    @Override public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.m_129297_(e.getKey()).toString()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}

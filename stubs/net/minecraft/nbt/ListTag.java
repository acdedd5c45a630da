/* Stand-in for the host's list tag: an ordered list of tags of one type. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    public byte getId() { return 9; }
    byte elementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public void add(int i, Tag t) {
        if (!list.isEmpty() && t.getId() != elementType()) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + elementType());
        list.add(i, t);
    }
    /**
     * Skips the type check the host's list makes on replace, where a mismatched type throws.
     */
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    /** getCompound */
    public CompoundTag m_128728_(int i) { return i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getDouble */
    public double m_128772_(int i) { return i < list.size() && list.get(i) instanceof NumericTag n ? n.number().doubleValue() : 0; }
    public ListTag m_6426_() { ListTag copy = new ListTag(); list.forEach(t -> copy.add(t.m_6426_())); return copy; }
    public void write(DataOutput out) throws IOException { out.writeByte(elementType()); out.writeInt(list.size()); for (Tag t : list) t.write(out); }
    @Override public String toString() { return list.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}

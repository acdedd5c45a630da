/* Stand-in for the host's numeric and array tags (byte 1, short 2, int 3, long 4, float 5, double 6, byte[] 7, int[] 11, long[] 12). */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class NumericTag implements Tag {
    final byte id;
    final Object value;
    NumericTag(int id, Object value) { this.id = (byte) id; this.value = value; }
    public byte getId() { return id; }
    /**
     * Array tags return themselves too, so copies share the array; the host copies array tags.
     */
    public Tag m_6426_() { return this; }
    Number number() { return value instanceof Number n ? n : 0; }
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(number().byteValue());
            case 2 -> out.writeShort(number().shortValue());
            case 3 -> out.writeInt(number().intValue());
            case 4 -> out.writeLong(number().longValue());
            case 5 -> out.writeFloat(number().floatValue());
            case 6 -> out.writeDouble(number().doubleValue());
            case 7 -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
            case 11 -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            default -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
        }
    }
    @Override public String toString() {
        return switch (id) {
            case 1 -> value + "b"; case 2 -> value + "s"; case 3 -> value.toString(); case 4 -> value + "L";
            case 5 -> value + "f"; case 6 -> value + "d";
            case 7 -> "[B;" + Arrays.toString((byte[]) value).replaceAll("[\\[\\]]", "") + "]";
            case 11 -> "[I;" + Arrays.toString((int[]) value).replaceAll("[\\[\\]]", "") + "]";
            default -> "[L;" + Arrays.toString((long[]) value).replaceAll("[\\[\\]]", "") + "]";
        };
    }
    /**
     * Equality by text makes NaN equal itself and 0.0 differ from -0.0, unlike the host's value
     * comparison.
     */
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}

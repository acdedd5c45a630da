/* Stand-in for the host's string tag. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;
    private StringTag(String value) { this.value = value; }
    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte getId() { return 8; }
    public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    /**
     * Always double-quotes; the host uses single quotes for text holding a double quote.
     */
    @Override public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}

/* Stand-in for the host's NBT tag: the common type of every tag, with its id, copy, SNBT text and binary write. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();
    /** copy */
    Tag m_6426_();
    /** getAsString */
    default String m_7916_() { return toString(); }
    void write(DataOutput out) throws IOException;
}

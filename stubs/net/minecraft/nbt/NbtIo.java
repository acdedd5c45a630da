/* Stand-in for the host's NBT file reader and writer: the gzip-compressed binary NBT format (a named root compound). */
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}
    /** read: a gzip-compressed NBT file */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) { return read(in); }
    }
    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) { write(tag, out); }
    }
    public static void write(CompoundTag tag, DataOutput out) throws IOException { out.writeByte(10); out.writeUTF(""); tag.write(out); }
    /** Reads a named root tag; null when the stream holds an end tag. */
    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        // An end tag gives null in this stub; the host's reader throws an IOException for any root
        // other than a compound, and its buffer checks for the end byte itself.
        if (type == 0) return null;
        if (type != 10) throw new IOException("Root tag must be a compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }
    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        // Only depth is limited here; the host also counts bytes read against a size quota and
        // throws when it is exceeded.
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (type) {
            case 1: return new NumericTag(1, in.readByte());
            case 2: return new NumericTag(2, in.readShort());
            case 3: return new NumericTag(3, in.readInt());
            case 4: return new NumericTag(4, in.readLong());
            case 5: return new NumericTag(5, in.readFloat());
            case 6: return new NumericTag(6, in.readDouble());
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new NumericTag(7, a); }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: { byte element = in.readByte(); int n = in.readInt(); ListTag list = new ListTag(); for (int i = 0; i < n; i++) list.add(readPayload(element, in, depth + 1)); return list; }
            case 10: { CompoundTag c = new CompoundTag(); for (byte t; (t = in.readByte()) != 0;) { String key = in.readUTF(); c.tags.put(key, readPayload(t, in, depth + 1)); } return c; }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new NumericTag(11, a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new NumericTag(12, a); }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}

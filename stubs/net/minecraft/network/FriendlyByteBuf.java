/* Stand-in for the host's packet buffer: var-ints, length-limited UTF-8 strings and NBT, in the wire byte format. */
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public final class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writer, reader;
    public FriendlyByteBuf() {}
    public FriendlyByteBuf(byte[] data) { bytes = data.clone(); writer = data.length; }
    public byte[] toByteArray() { return Arrays.copyOf(bytes, writer); }
    public int readableBytes() { return writer - reader; }
    public void writeByte(int b) { if (writer == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2); bytes[writer++] = (byte) b; }
    public void writeBytes(byte[] b) { for (byte x : b) writeByte(x); }
    public byte readByte() { if (reader >= writer) throw new IndexOutOfBoundsException("No more bytes to read"); return bytes[reader++]; }
    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) { while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; } writeByte(value); return this; }
    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0; byte b;
        do { b = readByte(); value |= (b & 0x7F) << shift; shift += 7; if (shift > 35) throw new IllegalStateException("VarInt too big"); } while ((b & 0x80) != 0);
        return value;
    }
    /** writeUtf: refuses a string longer than max characters */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Oversized strings throw IllegalStateException here; the host throws netty's
        // EncoderException, and its reader below throws DecoderException.
        if (s.length() > max) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        if (utf.length > max * 3) throw new IllegalStateException("String too big (was " + utf.length + " bytes encoded, max " + max * 3 + ")");
        m_130130_(utf.length); writeBytes(utf); return this;
    }
    /** readUtf: refuses more than max characters */
    public String m_130136_(int max) {
        int length = m_130242_();
        if (length > max * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + max * 3 + ")");
        if (length < 0 || length > readableBytes()) throw new IllegalStateException("The received encoded string buffer length is less than zero or longer than the buffer");
        String s = new String(bytes, reader, length, StandardCharsets.UTF_8); reader += length;
        if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    /** writeNbt: a null tag is written as an end tag */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) { writeByte(0); return this; }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { NbtIo.write(tag, new DataOutputStream(out)); } catch (IOException e) { throw new UncheckedIOException(e); }
        writeBytes(out.toByteArray()); return this;
    }
    /** readNbt: null for an end tag */
    public CompoundTag m_130260_() {
        // No size quota applies in this stub; the host reads network NBT under a byte limit and
        // throws when it is passed, and wraps IOExceptions in DecoderException rather than
        // UncheckedIOException.
        ByteArrayInputStream in = new ByteArrayInputStream(bytes, reader, writer - reader);
        try { CompoundTag tag = NbtIo.read(new DataInputStream(in)); reader = writer - in.available(); return tag; }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}

// Stand-in for Minecraft's FriendlyByteBuf (host, not served): a growable byte buffer; reads start at 0 after writes.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer, reader;

    public int readableBytes() { return writer - reader; }

    public FriendlyByteBuf writeByte(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writer++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("readerIndex(" + reader + ") + length(1) exceeds writerIndex(" + writer + ")");
        return data[reader++];
    }
    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s); return this; }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = v << 8 | (readByte() & 0xFF); return v; }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    public FriendlyByteBuf m_130072_(String s, int maxLen) {
        // Throws IllegalArgumentException here, not Minecraft's EncoderException, and skips
        // Minecraft's check on encoded byte length.
        if (s.length() > maxLen) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLen + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }
    public String m_130136_(int maxLen) {
        int n = m_130242_();
        // Throws IllegalStateException here where Minecraft throws DecoderException.
        if (n > maxLen * 3 || n < 0 || n > readableBytes()) throw new IllegalStateException("The received encoded string buffer length is invalid: " + n);
        String s = new String(data, reader, n, StandardCharsets.UTF_8);
        reader += n;
        if (s.length() > maxLen) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLen + ")");
        return s;
    }

}

// Stand-in for net.minecraft.network.FriendlyByteBuf: a growable byte array; NBT goes as SNBT.
package net.minecraft.network;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.util.Arrays;
import net.minecraft.nbt.*;
/**
 * NBT travels as an SNBT string inside a length-prefixed byte array, unlike Minecraft, which
 * writes binary NBT; readUtf here checks only the byte count against three times the limit.
 */
public class FriendlyByteBuf {
    private byte[] b = new byte[64];
    private int w, r;
    public FriendlyByteBuf writeByte(int v) { if (w == b.length) b = Arrays.copyOf(b, w * 2); b[w++] = (byte) v; return this; }
    public byte readByte() { if (r >= w) throw new IndexOutOfBoundsException("End of buffer"); return b[r++]; }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeVarInt(int v) { for (; (v & -128) != 0; v >>>= 7) writeByte(v | 128); return writeByte(v); }
    public int readVarInt() { int v = 0; for (int s = 0; s < 35; s += 7) { byte x = readByte(); v |= (x & 127) << s; if (x >= 0) return v; } throw new IllegalStateException("VarInt too big"); }
    public FriendlyByteBuf writeByteArray(byte[] a) { writeVarInt(a.length); for (byte x : a) writeByte(x); return this; }
    public byte[] readByteArray(int maxSize) { int n = readVarInt(); if (n < 0 || n > maxSize || n > w - r) throw new IllegalStateException("Bad array size " + n); return Arrays.copyOfRange(b, r, r += n); }
    public FriendlyByteBuf writeUtf(String s, int maxLength) { if (s.length() > maxLength) throw new IllegalStateException("String too long"); return writeByteArray(s.getBytes(UTF_8)); }
    public String readUtf(int maxLength) { return new String(readByteArray(maxLength * 3), UTF_8); }
    public FriendlyByteBuf writeNbt(Tag tag) { return writeUtf(tag == null ? "" : tag.toString(), Integer.MAX_VALUE); }
    public CompoundTag readNbt() { String s = new String(readByteArray(Integer.MAX_VALUE), UTF_8); try { return s.isEmpty() ? null : TagParser.parseTag(s); } catch (Exception e) { throw new IllegalStateException(e); } }
}

// Stand-in for net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;
public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public static ByteTag valueOf(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }
    public byte getId() { return TAG_BYTE; }
    public ByteTag copy() { return this; }
    public Number getAsNumber() { return value; }
    public String toString() { return value + "b"; }
}

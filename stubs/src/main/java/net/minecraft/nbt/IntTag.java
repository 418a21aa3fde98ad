// Stand-in for net.minecraft.nbt.IntTag.
package net.minecraft.nbt;
public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int v) { return new IntTag(v); }
    public byte getId() { return TAG_INT; }
    public IntTag copy() { return this; }
    public Number getAsNumber() { return value; }
    public String toString() { return "" + value; }
}

// Stand-in for net.minecraft.nbt.LongTag.
package net.minecraft.nbt;
public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long v) { return new LongTag(v); }
    public byte getId() { return TAG_LONG; }
    public LongTag copy() { return this; }
    public Number getAsNumber() { return value; }
    public String toString() { return value + "L"; }
}

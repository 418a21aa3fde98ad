// Stand-in for net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;
public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    public byte getId() { return TAG_DOUBLE; }
    public DoubleTag copy() { return this; }
    public Number getAsNumber() { return value; }
    public String toString() { return value + "d"; }
}

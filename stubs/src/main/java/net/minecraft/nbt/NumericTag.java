// Stand-in for net.minecraft.nbt.NumericTag.
package net.minecraft.nbt;
public interface NumericTag extends Tag {
    Number getAsNumber();
}

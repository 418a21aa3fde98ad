// Stand-in for net.minecraft.core.component.DataComponentPatch: wraps the stack's component tag.
package net.minecraft.core.component;
import net.minecraft.nbt.CompoundTag;
public final class DataComponentPatch {
    private final CompoundTag tag;
    public DataComponentPatch(CompoundTag tag) { this.tag = tag; }
    public boolean isEmpty() { return tag.isEmpty(); }
}

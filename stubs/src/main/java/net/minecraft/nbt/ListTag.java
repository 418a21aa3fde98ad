// Stand-in for net.minecraft.nbt.ListTag.
package net.minecraft.nbt;
import java.util.*;
/**
 * This list accepts mixed tag types; Minecraft's ListTag rejects an element whose type differs.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return TAG_LIST; }
    public ListTag copy() { ListTag l = new ListTag(); forEach(t -> l.add(t.copy())); return l; }
    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String getString(int i) { return i < 0 || i >= size() ? "" : get(i) instanceof StringTag s ? s.value() : get(i).toString(); }
    public String toString() { StringJoiner j = new StringJoiner(",", "[", "]"); forEach(t -> j.add(t.toString())); return j.toString(); }
}

// Stand-in for net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;
import java.util.*;
public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so getAllKeys and toString list keys as they were put, while
     * Minecraft uses a HashMap with no fixed order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public byte getId() { return TAG_COMPOUND; }
    public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }
    public Tag put(String k, Tag value) { return tags.put(k, value); }
    public void putInt(String k, int v) { put(k, IntTag.valueOf(v)); }
    public void putLong(String k, long v) { put(k, LongTag.valueOf(v)); }
    public void putDouble(String k, double v) { put(k, DoubleTag.valueOf(v)); }
    public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }
    public void putIntArray(String k, int[] v) { put(k, new IntArrayTag(v)); }
    public void putUUID(String k, UUID u) { long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits(); putIntArray(k, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}); }
    public Tag get(String k) { return tags.get(k); }
    public boolean contains(String k) { return tags.containsKey(k); }
    private Number num(String k) { return get(k) instanceof NumericTag n ? n.getAsNumber() : 0; }
    public int getInt(String k) { return num(k).intValue(); }
    public long getLong(String k) { return num(k).longValue(); }
    public double getDouble(String k) { return num(k).doubleValue(); }
    public String getString(String k) { return get(k) instanceof StringTag s ? s.value() : ""; }
    public int[] getIntArray(String k) { return get(k) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
    public boolean hasUUID(String k) { return getIntArray(k).length == 4; }
    public UUID getUUID(String k) { int[] a = getIntArray(k); return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL); }
    public CompoundTag getCompound(String k) { return get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k, int type) { return get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag(); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public void remove(String k) { tags.remove(k); }
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() { StringJoiner j = new StringJoiner(",", "{", "}"); tags.forEach((k, v) -> j.add((k.matches("[\\w.+-]+") ? k : StringTag.quoteAndEscape(k)) + ":" + v)); return j.toString(); }
}

// Stand-in for net.minecraft.core.NonNullList.
package net.minecraft.core;
import java.util.*;
public class NonNullList<E> extends AbstractList<E> {
    final List<E> list = new ArrayList<>();
    final E fill;
    NonNullList(int size, E fill) { this.fill = fill; list.addAll(Collections.nCopies(size, fill)); }
    public static <E> NonNullList<E> create() { return new NonNullList<>(0, null); }
    public static <E> NonNullList<E> withSize(int size, E fill) { return new NonNullList<>(size, Objects.requireNonNull(fill)); }
    public E get(int i) { return list.get(i); }
    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }
    public void clear() { if (fill == null) list.clear(); else Collections.fill(list, fill); }
}

// Stand-in for net.minecraft.stats.StatType.
package net.minecraft.stats;
import java.util.*;
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();
    public Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}

// Stand-in for net.minecraft.stats.StatType.
package net.minecraft.stats;
public class StatType<T> {
}

package com.hp.skillatlas.data;

/** Vanilla experience totals, so that costs can be paid in points. */
public final class ExperienceMath {
    private ExperienceMath() {}

    /** Points needed to reach the level from zero. */
    public static long total(int level) {
        long l = Math.max(0, Math.min(level, 1_000_000_000));
        if (l <= 16) return l * l + 6 * l;
        if (l <= 31) return (5 * l * l - 81 * l) / 2 + 360;
        return (9 * l * l - 325 * l) / 2 + 2220;
    }

    /** Points a player holds at a level with progress towards the next (which needs {@code needed}). */
    public static long available(int level, float progress, int needed) {
        return total(level) + Math.max(0, Math.round((double) progress * needed));
    }
}

package com.hp.skillatlas.data;

/** Jump physics for the jump height attribute. */
public final class MovementMath {
    private MovementMath() {}

    /** Height a jump reaches: each tick y += v, then v = (v - gravity) * 0.98. */
    static double apex(double v, double gravity) {
        double y = 0, top = 0;
        for (int i = 0; i < 100_000 && v > 0; i++) {
            y += v;
            top = Math.max(top, y);
            v = (v - gravity) * 0.98;
        }
        return top;
    }

    /** The vertical speed whose apex lies {@code height} blocks above the one reached from vy. */
    public static double jumpVelocity(double vy, double height, double gravity) {
        if (!(height > 0) || !(gravity > 0)) return vy;
        double target = apex(vy, gravity) + height;
        double lo = Math.max(vy, 0), hi = lo + 1;
        for (int i = 0; i < 64 && apex(hi, gravity) < target; i++) hi *= 2;
        for (int i = 0; i < 60; i++) {
            double mid = (lo + hi) / 2;
            if (apex(mid, gravity) < target) lo = mid;
            else hi = mid;
        }
        return hi;
    }
}

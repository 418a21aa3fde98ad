/*
 * Decides which of six states a node is in for a player, from the node's requirements and the cost
 * of its next level.
 */
package com.hp.skillatlas.data;

import java.util.List;
import java.util.function.Predicate;

/** A node's state for a player; client and server share it. */
public final class AtlasLogic {
    public enum State { LOCKED, UNAFFORDABLE, AVAILABLE, LEARNED, UPGRADABLE, MAXED }

    private AtlasLogic() {}

    /** The level the player would learn next, or null at max level. */
    public static SkillLevel next(SkillNode n, PlayerProgress p) {
        int level = p.level(n.id);
        return level < n.maxLevel() ? n.levels.get(level) : null;
    }

    public static State state(AtlasDefinition d, PlayerProgress p, SkillNode n, long experiencePoints,
                              Predicate<List<ItemCost>> hasItems) {
        SkillLevel next = next(n, p);
        if (next == null) return State.MAXED;
        boolean learned = p.level(n.id) > 0;
        // Requirements gate only the first level; once a node is learned, it can be upgraded
        // regardless of them.
        if (!learned) for (String r : n.requires) if (p.level(r) <= 0) return State.LOCKED;
        // An empty pool pays from experience points; an unknown pool gives -1, which fails any
        // cost of zero or more.
        long have = next.pool.isEmpty() ? experiencePoints : d.pools.containsKey(next.pool) ? p.points(next.pool) : -1;
        boolean affordable = have >= next.cost && (next.items.isEmpty() || hasItems.test(next.items));
        if (affordable) return learned ? State.UPGRADABLE : State.AVAILABLE;
        return learned ? State.LEARNED : State.UNAFFORDABLE;
    }
}

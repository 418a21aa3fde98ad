/*
 * Lists the earning methods for point pools, each pairing its JSON key with the kind of id its
 * targets name. byKey turns a key back into a constant and throws bad_field on "method" for an
 * unknown key.
 */
package com.hp.skillatlas.data;

/** How a point pool is earned; {@code targets} says what its target ids name. */
public enum RuleType {
    KILL("kill", TargetKind.ENTITY), MINE("mine", TargetKind.BLOCK), CRAFT("craft", TargetKind.ITEM),
    HARVEST("harvest", TargetKind.BLOCK), FISH("fish", TargetKind.ITEM),
    ADVANCEMENT("advancement", TargetKind.ADVANCEMENT), PLAYTIME("playtime", TargetKind.NONE),
    MOVEMENT("movement", TargetKind.NONE);

    /**
     * NONE marks methods such as playtime and movement that have no target ids.
     */
    public enum TargetKind { ENTITY, BLOCK, ITEM, ADVANCEMENT, NONE }

    public final String key;
    public final TargetKind targets;

    RuleType(String key, TargetKind targets) {
        this.key = key;
        this.targets = targets;
    }

    /**
     * A linear search is enough, since there are only eight constants.
     */
    public static RuleType byKey(String key) {
        for (RuleType t : values()) if (t.key.equals(key)) return t;
        throw new AtlasException("skill_atlas.error.bad_field", "method");
    }
}

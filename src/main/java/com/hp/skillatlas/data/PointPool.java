/*
 * Describes a currency and the rule that earns it, with a deep copy and a JSON round trip.
 * fromJson checks every field through Json and rewrites each target into a full resource id,
 * keeping a leading "#" for tags. The limits on awarded and initial points use
 * PlayerProgress.MAX_POINTS as their upper bound.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A currency and the rule that earns it: {@code points} for every {@code count} matching events. */
public final class PointPool {
    public String id = "";
    public String name = "";
    /**
     * Default colour as 0xRRGGBB; fromJson accepts 0..0xFFFFFF.
     */
    public int color = 0xECC873;
    public RuleType method = RuleType.KILL;
    /** Ids of the method's target kind, or "#tag"; empty = any. */
    public List<String> targets = new ArrayList<>();
    public int count = 1;
    public long points = 1;
    /** Most points ever awarded; 0 = no limit. */
    public long limit;
    /** Granted once to every player. */
    public long initial;
    /**
     * Only takes effect for the KILL method, as hostileOnly shows.
     */
    public boolean hostile;

    /**
     * For any other method the hostile flag is ignored, even when set.
     */
    public boolean hostileOnly() { return method == RuleType.KILL && hostile; }

    /** Counter units per payout: centimetres for movement. */
    public long counterTarget() { return method == RuleType.MOVEMENT ? count * 100L : count; }

    public PointPool copy() {
        PointPool p = new PointPool();
        p.id = id;
        p.name = name;
        p.color = color;
        p.method = method;
        // Targets are copied into a new list so edits to the copy leave this pool untouched.
        p.targets = new ArrayList<>(targets);
        p.count = count;
        p.points = points;
        p.limit = limit;
        p.initial = initial;
        p.hostile = hostile;
        return p;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("color", color);
        o.addProperty("method", method.key);
        o.add("targets", Json.toArray(targets));
        o.addProperty("count", count);
        o.addProperty("points", points);
        o.addProperty("limit", limit);
        o.addProperty("initial", initial);
        o.addProperty("hostile", hostile);
        return o;
    }

    public static PointPool fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "pools");
        PointPool p = new PointPool();
        // The id must match Json.ID after the length check, so an absent id is refused.
        p.id = Json.id(Json.string(o, "id", "", 64), "id");
        p.name = Json.string(o, "name", "", 256);
        p.color = Json.integer(o, "color", 0xECC873, 0, 0xFFFFFF);
        // An unknown method key fails in RuleType.byKey with bad_field on "method".
        p.method = RuleType.byKey(Json.string(o, "method", RuleType.KILL.key, 32));
        for (String t : Json.strings(o, "targets", 256, 256)) {
            // The "#" is taken off before the id is checked and put back afterwards, so "#logs" is
            // stored as "#minecraft:logs".
            boolean tag = t.startsWith("#");
            p.targets.add((tag ? "#" : "") + Json.resource(tag ? t.substring(1) : t, "targets"));
        }
        // Count and points both have to be at least 1; limit and initial may be 0.
        p.count = Json.integer(o, "count", 1, 1, 1_000_000_000);
        p.points = Json.longValue(o, "points", 1, 1, 1_000_000_000);
        p.limit = Json.longValue(o, "limit", 0, 0, PlayerProgress.MAX_POINTS);
        p.initial = Json.longValue(o, "initial", 0, 0, PlayerProgress.MAX_POINTS);
        p.hostile = Json.bool(o, "hostile", false);
        return p;
    }
}

/*
 * Holds one node level's price (a pool amount plus item costs) and its rewards, with a deep copy
 * and a JSON round trip. fromJson checks each part through Json and caps the lists at 16 items and
 * 32 rewards.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** One level of a node: its price and the full rewards held at that level. */
public final class SkillLevel {
    /** Pool id of the currency; "" = experience points. */
    public String pool = "";
    /**
     * Amount taken from the pool; fromJson accepts 0 for a free level, up to
     * PlayerProgress.MAX_POINTS.
     */
    public long cost = 1;
    public List<ItemCost> items = new ArrayList<>();
    public List<Reward> rewards = new ArrayList<>();

    public SkillLevel copy() {
        SkillLevel l = new SkillLevel();
        l.pool = pool;
        l.cost = cost;
        // Each item cost and reward is copied, so editing the copy never changes this level.
        for (ItemCost c : items) l.items.add(c.copy());
        for (Reward r : rewards) l.rewards.add(r.copy());
        return l;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("pool", pool);
        o.addProperty("cost", cost);
        JsonArray a = new JsonArray();
        for (ItemCost c : items) a.add(c.toJson());
        o.add("items", a);
        JsonArray r = new JsonArray();
        for (Reward w : rewards) r.add(w.toJson());
        o.add("rewards", r);
        return o;
    }

    public static SkillLevel fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "levels");
        SkillLevel l = new SkillLevel();
        // The pool id is only length-checked here, not matched against Json.ID or the defined
        // pools.
        l.pool = Json.string(o, "pool", "", 64);
        l.cost = Json.longValue(o, "cost", 1, 0, PlayerProgress.MAX_POINTS);
        for (JsonElement i : Json.array(o, "items", 16)) l.items.add(ItemCost.fromJson(i));
        for (JsonElement r : Json.array(o, "rewards", 32)) l.rewards.add(Reward.fromJson(r));
        return l;
    }
}

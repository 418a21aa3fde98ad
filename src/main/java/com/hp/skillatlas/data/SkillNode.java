/*
 * A skill node with display data, canvas position, prerequisite ids and its list of levels, plus a
 * deep copy and a JSON round trip. fromJson checks each field through Json and builds the levels
 * through SkillLevel.fromJson, so a bad level or reward fails the whole node.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A skill on a category's canvas; level N is {@code levels.get(N - 1)}. */
public final class SkillNode {
    public String id = "";
    public String name = "";
    public String description = "";
    public String category = "";
    /**
     * Icon is immutable, so sharing DEFAULT across nodes is harmless.
     */
    public Icon icon = Icon.DEFAULT;
    public int x;
    public int y;
    /** Nodes that must be learned before level 1. */
    public List<String> requires = new ArrayList<>();
    public List<SkillLevel> levels = new ArrayList<>();

    /**
     * The count of defined levels; zero when levels is empty.
     */
    public int maxLevel() { return levels.size(); }

    public SkillNode copy() {
        SkillNode n = new SkillNode();
        n.id = id;
        n.name = name;
        n.description = description;
        n.category = category;
        // Shared rather than copied, since Icon cannot change.
        n.icon = icon;
        n.x = x;
        n.y = y;
        // Requires gets a new list, and each level is deep-copied below.
        n.requires = new ArrayList<>(requires);
        for (SkillLevel l : levels) n.levels.add(l.copy());
        return n;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("category", category);
        o.add("icon", icon.toJson());
        o.addProperty("x", x);
        o.addProperty("y", y);
        o.add("requires", Json.toArray(requires));
        JsonArray a = new JsonArray();
        for (SkillLevel l : levels) a.add(l.toJson());
        o.add("levels", a);
        return o;
    }

    public static SkillNode fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "nodes");
        SkillNode n = new SkillNode();
        // The id has to match Json.ID, so a missing id is refused.
        n.id = Json.id(Json.string(o, "id", "", 64), "id");
        n.name = Json.string(o, "name", "", 256);
        n.description = Json.string(o, "description", "", 4096);
        // Only the length is checked; the category is not matched against Json.ID or any known
        // category.
        n.category = Json.string(o, "category", "", 64);
        n.icon = Icon.fromJson(o.get("icon"));
        n.x = Json.integer(o, "x", 0, -1_000_000, 1_000_000);
        n.y = Json.integer(o, "y", 0, -1_000_000, 1_000_000);
        // Up to 256 prerequisite ids of at most 64 chars each, kept as written with no ID pattern
        // check.
        n.requires = Json.strings(o, "requires", 256, 64);
        // At most 100 levels; a node with none is accepted and has maxLevel 0.
        for (JsonElement l : Json.array(o, "levels", 100)) n.levels.add(SkillLevel.fromJson(l));
        return n;
    }
}

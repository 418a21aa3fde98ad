/*
 * Holds the whole skill atlas and converts it to and from JSON. fromJson reads categories, pools
 * and nodes in turn, refusing duplicate ids, then runs validate; cross-references and counts are
 * checked only once everything is loaded, so a node may name a category or requirement that
 * appears later in the file. EditOps.apply runs the same validate after an edit. The maps keep
 * insertion order, so category order is tab order and toJson writes entities in that order.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The whole atlas: categories (in tab order), point pools, nodes and texts. */
public final class AtlasDefinition {
    /**
     * Size limits checked by validate; the category, pool and node limits also bound the arrays
     * fromJson reads.
     */
    public static final int MAX_CATEGORIES = 64, MAX_IMAGES = 64, MAX_POOLS = 64, MAX_NODES = 4096, MAX_LEVELS = 100;

    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, PointPool> pools = new LinkedHashMap<>();
    public final Map<String, SkillNode> nodes = new LinkedHashMap<>();
    public AtlasTexts texts = new AtlasTexts();

    /**
     * A linear scan over all nodes that keeps their definition order.
     */
    public List<SkillNode> nodesIn(String category) {
        List<SkillNode> out = new ArrayList<>();
        for (SkillNode n : nodes.values()) if (n.category.equals(category)) out.add(n);
        return out;
    }

    public AtlasDefinition copy() {
        AtlasDefinition d = new AtlasDefinition();
        categories.forEach((k, c) -> d.categories.put(k, c.copy()));
        pools.forEach((k, p) -> d.pools.put(k, p.copy()));
        nodes.forEach((k, n) -> d.nodes.put(k, n.copy()));
        d.texts = texts.copy();
        return d;
    }

    /** Cross-checks between entities and the size limits; fields are checked by each fromJson. */
    public void validate() {
        count("categories", categories.size(), MAX_CATEGORIES);
        count("pools", pools.size(), MAX_POOLS);
        count("nodes", nodes.size(), MAX_NODES);
        for (Category c : categories.values()) {
            // Each entity must sit in its map under its own id; an entry whose key and id differ
            // is refused.
            if (categories.get(Json.id(c.id, "id")) != c) throw Json.bad("id");
            count("images", c.images.size(), MAX_IMAGES);
            Set<String> ids = new HashSet<>();
            // Image ids only need to be unique within their own category.
            for (CanvasImage i : c.images) if (!ids.add(Json.id(i.id, "id"))) throw Json.bad("id");
        }
        for (PointPool p : pools.values()) if (pools.get(Json.id(p.id, "id")) != p) throw Json.bad("id");
        for (SkillNode n : nodes.values()) {
            if (nodes.get(Json.id(n.id, "id")) != n) throw Json.bad("id");
            if (!categories.containsKey(n.category)) throw Json.bad("category");
            // Requirements must name another existing node; a node cannot require itself.
            for (String r : n.requires) if (r.equals(n.id) || !nodes.containsKey(r)) throw Json.bad("requires");
            if (n.levels.isEmpty() || n.levels.size() > MAX_LEVELS)
                throw new AtlasException("skill_atlas.error.range", "levels", 1, MAX_LEVELS);
            // An empty pool is allowed (AtlasLogic pays it from experience points); any other pool
            // must exist.
            for (SkillLevel l : n.levels) if (!l.pool.isEmpty() && !pools.containsKey(l.pool)) throw Json.bad("pool");
        }
    }

    private static void count(String field, int size, int max) {
        // Exactly max is still allowed; only a larger size throws.
        if (size > max) throw new AtlasException("skill_atlas.error.too_many", field, max);
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        JsonArray c = new JsonArray();
        categories.values().forEach(v -> c.add(v.toJson()));
        o.add("categories", c);
        JsonArray p = new JsonArray();
        pools.values().forEach(v -> p.add(v.toJson()));
        o.add("pools", p);
        JsonArray n = new JsonArray();
        nodes.values().forEach(v -> n.add(v.toJson()));
        o.add("nodes", n);
        o.add("texts", texts.toJson());
        return o;
    }

    public static AtlasDefinition fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "definition");
        AtlasDefinition d = new AtlasDefinition();
        for (JsonElement c : Json.array(o, "categories", MAX_CATEGORIES)) {
            Category category = Category.fromJson(c);
            add(d.categories, category.id, category);
        }
        for (JsonElement p : Json.array(o, "pools", MAX_POOLS)) {
            PointPool pool = PointPool.fromJson(p);
            add(d.pools, pool.id, pool);
        }
        for (JsonElement n : Json.array(o, "nodes", MAX_NODES)) {
            SkillNode node = SkillNode.fromJson(n);
            add(d.nodes, node.id, node);
        }
        d.texts = AtlasTexts.fromJson(o.get("texts"));
        d.validate();
        return d;
    }

    private static <T> void add(Map<String, T> map, String id, T value) {
        // putIfAbsent returns the earlier value for a repeated id, which is refused rather than
        // overwritten.
        if (map.putIfAbsent(id, value) != null) throw Json.bad("id");
    }
}

/*
 * Carries atlas edits between client and server as JSON. The client builds one object per op with
 * the *Op methods and wraps a batch with request. The server runs apply on a copy of its
 * definition, which records every id touched in a Changes; patch then builds, from the result and
 * those Changes, what each client passes to applyPatch. apply leaves nodes in the order
 * applyPatch's map updates produce, so both sides end with the same node order. A refused op
 * throws and leaves the definition passed to apply partly changed.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Edit operations: the client's op builders, the server's apply and patch, the client's applyPatch. */
public final class EditOps {
    /** Ids an edit touched. */
    public static final class Changes {
        /**
         * Insertion-ordered: apply appends new nodes in this order and patch emits them in the
         * same order, so both sides add them alike.
         */
        public final Set<String> nodes = new LinkedHashSet<>();
        public final Set<String> categories = new LinkedHashSet<>();
        public final Set<String> pools = new LinkedHashSet<>();
        public final Set<String> texts = new LinkedHashSet<>();
        /** The category order was set. */
        public boolean order;

        /** Whether the patch must carry all categories and pools. */
        public boolean meta() { return order || !categories.isEmpty() || !pools.isEmpty(); }
    }

    private EditOps() {}

    public static JsonObject request(int id, JsonArray ops) {
        JsonObject o = new JsonObject();
        o.addProperty("request", id);
        o.add("ops", ops);
        return o;
    }

    private static JsonObject op(String op, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("op", op);
        o.add(key, value);
        return o;
    }

    public static JsonObject nodeOp(SkillNode n, boolean create) {
        return op(create ? "create_node" : "update_node", "node", n.toJson());
    }

    public static JsonObject deleteNodesOp(List<String> ids) { return op("delete_nodes", "ids", Json.toArray(ids)); }

    public static JsonObject categoryOp(Category c, boolean create) {
        return op(create ? "create_category" : "update_category", "category", c.toJson());
    }

    public static JsonObject poolOp(PointPool p, boolean create) {
        return op(create ? "create_pool" : "update_pool", "pool", p.toJson());
    }

    /** "delete_category" or "delete_pool". */
    public static JsonObject deleteOp(String op, String id) { return op(op, "id", new JsonPrimitive(id)); }

    public static JsonObject orderCategoriesOp(List<String> order) {
        return op("order_categories", "order", Json.toArray(order));
    }

    /** The given keys' entries; a key without entries is removed. */
    public static JsonObject textsOp(AtlasTexts texts, Set<String> keys) {
        JsonObject t = new JsonObject();
        // A key with no entries is sent as an empty object, which apply turns into set(key, empty
        // map), removing the key.
        for (String k : keys) t.add(k, AtlasTexts.entriesJson(texts.entries(k)));
        return op("texts", "texts", t);
    }

    /** Applies every op to d (pass a copy: d is left half-changed when an op is refused), then validates. */
    public static Changes apply(AtlasDefinition d, JsonArray ops) {
        if (ops == null) throw Json.bad("ops");
        Changes c = new Changes();
        List<String> before = new ArrayList<>(d.nodes.keySet());
        List<String> order = null; // checked against the categories once every other op has run
        for (JsonElement e : ops) {
            JsonObject o = Json.object(e, "op");
            String op = Json.string(o, "op", "", 32);
            // Only the create_ and update_ variants use the flag; put uses it to refuse creating
            // an existing id or updating a missing one.
            boolean create = op.startsWith("create_");
            switch (op) {
                case "create_node", "update_node" -> {
                    SkillNode n = SkillNode.fromJson(Json.object(o.get("node"), "node"));
                    put(d.nodes, n.id, n, create);
                    c.nodes.add(n.id);
                }
                case "delete_nodes" -> {
                    // Each id must exist; deleting a node also strips it from other nodes'
                    // requires.
                    for (String id : Json.strings(o, "ids", AtlasDefinition.MAX_NODES, 64)) deleteNode(d, id, c);
                }
                case "create_category", "update_category" -> {
                    Category cat = Category.fromJson(Json.object(o.get("category"), "category"));
                    put(d.categories, cat.id, cat, create);
                    c.categories.add(cat.id);
                }
                case "delete_category" -> {
                    String id = Json.string(o, "id", "", 64);
                    if (d.categories.remove(id) == null) throw Json.bad("id");
                    // The category's nodes are deleted with it, so validate is not left with nodes
                    // in a missing category.
                    for (SkillNode n : d.nodesIn(id)) deleteNode(d, n.id, c);
                    c.categories.add(id);
                }
                case "create_pool", "update_pool" -> {
                    PointPool p = PointPool.fromJson(Json.object(o.get("pool"), "pool"));
                    put(d.pools, p.id, p, create);
                    c.pools.add(p.id);
                }
                case "delete_pool" -> {
                    String id = Json.string(o, "id", "", 64);
                    // Levels that use the pool are not changed, so validate at the end refuses the
                    // batch unless it also moves those levels to another pool.
                    if (d.pools.remove(id) == null) throw Json.bad("id");
                    c.pools.add(id);
                }
                case "order_categories" -> {
                    // Only the last order op in a batch counts; it is checked after every other
                    // op, so categories created or deleted in the same batch are included.
                    order = Json.strings(o, "order", AtlasDefinition.MAX_CATEGORIES, 64);
                    c.order = true;
                }
                case "texts" -> {
                    JsonObject t = Json.object(o.get("texts"), "texts");
                    for (String k : t.keySet()) {
                        // AtlasTexts.key refuses keys that do not match KEY; empty entries remove
                        // the key.
                        d.texts.set(AtlasTexts.key(k), AtlasTexts.entriesFromJson(t.get(k)));
                        c.texts.add(k);
                    }
                }
                default -> throw Json.bad("op");
            }
        }
        if (order != null) {
            // The order must name every current category exactly once: equal size plus equal sets
            // rule out both duplicates and omissions.
            if (order.size() != d.categories.size() || !new HashSet<>(order).equals(d.categories.keySet()))
                throw Json.bad("order");
            Map<String, Category> sorted = new LinkedHashMap<>();
            for (String id : order) sorted.put(id, d.categories.get(id));
            d.categories.clear();
            d.categories.putAll(sorted);
        }
        // Node order as applyPatch produces it: kept places, new nodes appended.
        Map<String, SkillNode> nodes = new LinkedHashMap<>();
        // Existing nodes keep their places, as applyPatch's put on a key already present leaves it
        // where it is.
        for (String id : before) if (d.nodes.containsKey(id)) nodes.put(id, d.nodes.get(id));
        // New nodes follow in the order Changes recorded them, as applyPatch's put appends new
        // keys.
        for (String id : c.nodes) if (d.nodes.containsKey(id)) nodes.putIfAbsent(id, d.nodes.get(id));
        d.nodes.clear();
        d.nodes.putAll(nodes);
        // Cross-checks run once, on the final state, so an op may refer to something that a later
        // op in the same batch creates.
        d.validate();
        return c;
    }

    private static <T> void put(Map<String, T> map, String id, T value, boolean create) {
        // containsKey == create means a create for an id already present or an update for one that
        // is absent; both are refused.
        if (map.containsKey(id) == create) throw Json.bad("id");
        map.put(id, value);
    }

    /** Removes a node and every requirement on it. */
    private static void deleteNode(AtlasDefinition d, String id, Changes c) {
        if (d.nodes.remove(id) == null) throw Json.bad("id");
        c.nodes.add(id);
        // Nodes that lost a requirement are recorded as changed, so the patch resends them.
        for (SkillNode n : d.nodes.values()) if (n.requires.removeIf(id::equals)) c.nodes.add(n.id);
    }

    /** What clients need to turn the old definition into {@code after}. */
    public static JsonObject patch(AtlasDefinition after, Changes c, long revision) {
        JsonObject o = new JsonObject();
        o.addProperty("revision", revision);
        JsonObject nodes = new JsonObject();
        // A deleted node is sent as null, which applyPatch reads as a removal.
        for (String id : c.nodes) {
            SkillNode n = after.nodes.get(id);
            nodes.add(id, n == null ? JsonNull.INSTANCE : n.toJson());
        }
        o.add("nodes", nodes);
        o.addProperty("meta", c.meta());
        // applyPatch clears and refills categories and pools from these lists, so any category,
        // pool or order change sends all of them.
        if (c.meta()) {
            JsonObject all = after.toJson();
            o.add("categories", all.get("categories"));
            o.add("pools", all.get("pools"));
        }
        JsonObject texts = new JsonObject();
        for (String k : c.texts) {
            Map<String, String> e = after.texts.entries(k);
            // A key now without entries is sent as null, so clients remove it.
            texts.add(k, e.isEmpty() ? JsonNull.INSTANCE : AtlasTexts.entriesJson(e));
        }
        o.add("texts", texts);
        return o;
    }

    public static void applyPatch(AtlasDefinition target, JsonObject patch) {
        JsonObject nodes = patch.getAsJsonObject("nodes");
        // put keeps a present node's place and appends a new one, matching the order apply built
        // on the server.
        if (nodes != null) nodes.entrySet().forEach(e -> {
            if (e.getValue().isJsonNull()) target.nodes.remove(e.getKey());
            else target.nodes.put(e.getKey(), SkillNode.fromJson(e.getValue()));
        });
        // Without meta, the client's categories and pools stay as they are.
        if (Json.bool(patch, "meta", false)) {
            target.categories.clear();
            for (JsonElement e : Json.array(patch, "categories", AtlasDefinition.MAX_CATEGORIES)) {
                Category c = Category.fromJson(e);
                target.categories.put(c.id, c);
            }
            target.pools.clear();
            for (JsonElement e : Json.array(patch, "pools", AtlasDefinition.MAX_POOLS)) {
                PointPool p = PointPool.fromJson(e);
                target.pools.put(p.id, p);
            }
        }
        JsonObject texts = patch.getAsJsonObject("texts");
        // A null value removes the key through AtlasTexts.set.
        if (texts != null) texts.entrySet().forEach(e ->
                target.texts.set(e.getKey(), e.getValue().isJsonNull() ? null : AtlasTexts.entriesFromJson(e.getValue())));
    }
}

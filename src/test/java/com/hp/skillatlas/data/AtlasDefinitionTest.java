/*
 * Checks AtlasDefinition reading, writing and copying against one JSON document that uses every
 * field. It also checks the error key and leading arguments each invalid value produces, and
 * EditOps batches applied to a copy, then replayed on another copy through a patch. The tests
 * share FULL through full(), which parses a new tree on each call, so one test can change its tree
 * without touching another's; RulesTest reads it too.
 */
package com.hp.skillatlas.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AtlasDefinitionTest {
    /**
     * Two categories, two pools and two nodes. The second level of strong takes the empty pool,
     * and the rewards cover the attribute, effect, immunity and command types, so the round trip
     * below passes through each of them.
     */
    static final String FULL = """
        {"categories":[{"id":"tools","name":"atlas.tools","icon":{"item":"minecraft:iron_pickaxe"},"images":[
           {"id":"bg","texture":"minecraft:textures/gui/bg.png","x":-10,"y":5,"width":300,"height":200}]},
         {"id":"combat","name":"Combat","icon":{"texture":"skill_atlas:textures/gui/sword.png"},"images":[]}],
         "pools":[{"id":"hunter","name":"Hunter","color":16711680,"method":"kill","targets":["minecraft:zombie",
           "#minecraft:skeletons"],"count":3,"points":2,"limit":100,"initial":5,"hostile":true},
         {"id":"walker","name":"Walker","color":255,"method":"movement","targets":[],"count":10,"points":1,
           "limit":0,"initial":0,"hostile":false}],
         "nodes":[{"id":"strong","name":"atlas.strong","description":"Hits harder","category":"combat",
           "icon":{"item":"minecraft:diamond_sword","nbt":"{foo:1b}"},"x":10,"y":-20,"requires":[],"levels":[
           {"pool":"hunter","cost":5,"items":[{"item":"minecraft:diamond","nbt":"{a:1}","count":2}],"rewards":[
             {"type":"attribute","target":"minecraft:generic.attack_damage","amount":1.5,"operation":"multiply_base"}]},
           {"pool":"","cost":30,"items":[],"rewards":[{"type":"effect","target":"minecraft:speed","amplifier":1,
             "duration":100,"interval":40,"particles":false,"icon":true},{"type":"immunity","target":"minecraft:poison"},
             {"type":"command","command":"say hi"}]}]},
         {"id":"miner","name":"Miner","description":"","category":"tools","icon":{"item":"minecraft:book"},"x":0,
           "y":0,"requires":["strong"],"levels":[{"pool":"walker","cost":1,"items":[],"rewards":[]}]}],
         "texts":{"atlas.strong":{"de_de":"Stark","en_us":"Strong"},"atlas.tools":{"en_us":"Tools"}}}""";

    static JsonObject full() { return JsonParser.parseString(FULL).getAsJsonObject(); }

    /**
     * Comparing this compact text checks the order of members and entries as well as their
     * content.
     */
    static String text(AtlasDefinition d) { return Json.COMPACT.toJson(d.toJson()); }

    @Test
    void readsAndWritesBackUnchanged() {
        AtlasDefinition d = AtlasDefinition.fromJson(full());
        // FULL writes every field out explicitly, so an exact match means nothing was dropped or
        // changed on the way back.
        assertEquals(full(), d.toJson());
        // Categories keep their file order, tools before combat, rather than a sorted one.
        assertEquals(List.of("tools", "combat"), new ArrayList<>(d.categories.keySet()));
        assertEquals(text(d), text(d.copy()));
        assertEquals("Stark", d.texts.display("atlas.strong", "de_de"));
        // There is no fr_fr entry, so the en_us text is shown; de_de comes first in the map, so
        // this is not simply the first entry.
        assertEquals("Strong", d.texts.display("atlas.strong", "fr_fr"));
        // A name that is no key in texts is shown as it is.
        assertEquals("Miner", d.texts.display("Miner", "de_de"));
        // A minimal node's defaults survive a round trip.
        AtlasDefinition m = AtlasDefinition.fromJson(JsonParser.parseString(
                "{\"categories\":[{\"id\":\"c\"}],\"nodes\":[{\"id\":\"n\",\"category\":\"c\",\"levels\":[{}]}]}"));
        // Writing the minimal node fills in its defaults; reading that output and writing it again
        // must give the same text.
        assertEquals(text(m), text(AtlasDefinition.fromJson(m.toJson())));
    }

    /**
     * Walks a dotted path from e, reading a segment as an index when the current element is an
     * array and as a key otherwise. For example, "nodes.0.levels.1.rewards.2" reaches the third
     * reward of the second level of the first node. A missing key yields null and fails on the
     * next step, and the last element must be an object.
     */
    static JsonObject at(JsonElement e, String path) {
        for (String p : path.split("\\."))
            e = e.isJsonArray() ? e.getAsJsonArray().get(Integer.parseInt(p)) : e.getAsJsonObject().get(p);
        return e.getAsJsonObject();
    }

    /**
     * Puts value under key at path in a fresh copy of FULL, replacing any value there, and expects
     * fromJson to throw with key skill_atlas.error.<error>. Only the leading arguments are
     * compared, so the exception may carry more, but it needs at least args.length of them or
     * subList throws.
     */
    static void refused(String path, String key, String value, String error, String... args) {
        JsonObject o = full();
        at(o, path).add(key, JsonParser.parseString(value));
        AtlasException e = assertThrows(AtlasException.class, () -> AtlasDefinition.fromJson(o));
        assertEquals("skill_atlas.error." + error, e.key());
        assertEquals(List.of(args), e.args().subList(0, args.length));
    }

    @Test
    void refusesBadInput() {
        refused("nodes.0.levels.0.rewards.0", "type", "\"fly\"", "bad_field", "type");
        // 16777215 is the largest accepted color, so one more is out of range; the arguments are
        // the field, the minimum and the maximum.
        refused("pools.0", "color", "16777216", "range", "color", "0", "16777215");
        refused("pools.0", "count", "1.5", "bad_field", "count");
        refused("categories.0.images.0", "texture", "\"Bad Texture\"", "bad_resource", "texture", "Bad Texture");
        // A command of only a slash and spaces counts as empty.
        refused("nodes.0.levels.1.rewards.2", "command", "\" / \"", "empty_command");
        refused("nodes.1", "category", "\"magic\"", "bad_field", "category");
        // nodes.1 is miner, so this makes it require itself.
        refused("nodes.1", "requires", "[\"miner\"]", "bad_field", "requires");
        refused("nodes.1.levels.0", "pool", "\"ghost\"", "bad_field", "pool");
        // Renaming miner to strong gives two nodes the same id.
        refused("nodes.1", "id", "\"strong\"", "bad_field", "id");
        refused("nodes.1", "levels", "[]", "range", "levels", "1", "100");
        refused("nodes.1", "name", "\"" + "x".repeat(257) + "\"", "too_long", "name");
        // Seventeen empty items: sixteen written with a trailing comma, plus one.
        refused("nodes.0.levels.0", "items", "[" + "{},".repeat(16) + "{}]", "too_many", "items");
        refused("texts", "Bad Key", "{\"en_us\":\"x\"}", "bad_field", "texts");
    }

    /**
     * Builds one batch from edited copies, then checks what apply reports as changed, and that a
     * patch built from those changes brings an untouched copy of the old definition to the same
     * text.
     */
    @Test
    void appliesOpsAndPatchesClients() {
        AtlasDefinition old = AtlasDefinition.fromJson(full());
        JsonArray ops = new JsonArray();
        SkillNode digger = old.nodes.get("miner").copy();
        digger.id = "digger";
        digger.category = "combat";
        digger.requires = List.of("miner");
        ops.add(EditOps.nodeOp(digger, true));
        SkillNode strong = old.nodes.get("strong").copy();
        strong.x = 99;
        ops.add(EditOps.nodeOp(strong, false));
        PointPool fisher = old.pools.get("walker").copy();
        fisher.id = "fisher";
        fisher.method = RuleType.FISH;
        ops.add(EditOps.poolOp(fisher, true));
        Category magic = new Category();
        magic.id = "magic";
        ops.add(EditOps.categoryOp(magic, true));
        ops.add(EditOps.deleteOp("delete_category", "tools"));
        ops.add(EditOps.orderCategoriesOp(List.of("magic", "combat")));
        AtlasTexts texts = new AtlasTexts();
        texts.set("atlas.magic", Map.of("en_us", "Magic"));
        // The key set names atlas.tools although texts has no such key, and the check further down
        // shows that key removed.
        ops.add(EditOps.textsOp(texts, Set.of("atlas.magic", "atlas.tools")));

        AtlasDefinition d = old.copy();
        // request wraps the ops with the number 4, and apply reads the ops array back out of it.
        EditOps.Changes c = EditOps.apply(d, EditOps.request(4, ops).getAsJsonArray("ops"));
        // miner is among the changed nodes although no op names it, because it went with the
        // deleted tools category.
        assertEquals(Set.of("digger", "strong", "miner"), c.nodes);
        assertEquals(Set.of("magic", "tools"), c.categories);
        assertEquals(Set.of("atlas.magic", "atlas.tools"), c.texts);
        assertTrue(c.order);
        // The category took its node, and the requirement on it went too.
        assertEquals(List.of("strong", "digger"), new ArrayList<>(d.nodes.keySet()));
        assertEquals(List.of(), d.nodes.get("digger").requires);
        assertEquals(List.of("magic", "combat"), new ArrayList<>(d.categories.keySet()));
        assertEquals(Set.of("atlas.magic", "atlas.strong"), d.texts.keys());

        // The patch is written to text and parsed again before it is applied, so applyPatch only
        // sees what survives serialization.
        JsonObject patch = JsonParser.parseString(Json.COMPACT.toJson(EditOps.patch(d, c, 8))).getAsJsonObject();
        AtlasDefinition client = old.copy();
        EditOps.applyPatch(client, patch);
        assertEquals(text(d), text(client));
    }

    /**
     * Each case puts one bad op after a valid one and expects the whole batch to be refused, with
     * the first argument naming the fault. The last check shows that building ops from old's nodes
     * and copying it left old as read.
     */
    @Test
    void refusesWholeRequests() {
        AtlasDefinition old = AtlasDefinition.fromJson(full());
        SkillNode lost = old.nodes.get("miner").copy();
        lost.id = "lost";
        lost.category = "nowhere";
        // In order: an unknown op, creating a node that exists, updating one that does not,
        // creating one in an unknown category, deleting a pool a node still uses, and an order
        // that leaves out tools.
        String[][] cases = {
            {"{\"op\":\"fly\"}", "op"},
            {EditOps.nodeOp(old.nodes.get("miner"), true).toString(), "id"},
            {EditOps.nodeOp(lost, false).toString(), "id"},
            {EditOps.nodeOp(lost, true).toString(), "category"},
            {EditOps.deleteOp("delete_pool", "walker").toString(), "pool"},
            {EditOps.orderCategoriesOp(List.of("combat")).toString(), "order"},
        };
        for (String[] bad : cases) {
            JsonArray ops = new JsonArray();
            ops.add(EditOps.deleteNodesOp(List.of("strong"))); // strips miner's requirement in the copy
            ops.add(JsonParser.parseString(bad[0]));
            AtlasException e = assertThrows(AtlasException.class, () -> EditOps.apply(old.copy(), ops));
            // bad[0] is the failure message, so a failing assertion names its case.
            assertEquals(List.of(bad[1]), e.args().subList(0, 1), bad[0]);
        }
        assertEquals(text(AtlasDefinition.fromJson(full())), text(old));
    }
}

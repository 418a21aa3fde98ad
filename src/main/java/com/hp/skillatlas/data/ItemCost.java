/*
 * An item requirement made of a resource id, snbt text and a count, mutable and copied field by
 * field. fromJson checks each field, and toJson leaves out an empty nbt, which fromJson reads back
 * as empty.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Items a skill level takes; an empty nbt accepts any components. */
public final class ItemCost {
    public String item;
    public String nbt;
    public int count;

    public ItemCost(String item, String nbt, int count) {
        this.item = item;
        this.nbt = nbt;
        this.count = count;
    }

    public ItemCost copy() { return new ItemCost(item, nbt, count); }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("item", item);
        if (!nbt.isEmpty()) o.addProperty("nbt", nbt);
        o.addProperty("count", count);
        return o;
    }

    public static ItemCost fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "items");
        // Count defaults to 1 and must lie within 1..10,000; the nbt shares the icon's MAX_NBT
        // length limit.
        return new ItemCost(Json.resource(Json.string(o, "item", "", 256), "item"),
                Json.string(o, "nbt", "", Icon.MAX_NBT), Json.integer(o, "count", 1, 1, 10_000));
    }
}

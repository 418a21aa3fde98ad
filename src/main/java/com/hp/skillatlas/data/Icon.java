/*
 * Holds an icon as either an item id with optional snbt text or a texture id, and converts it to
 * and from JSON. Reading checks each field through the Json helpers and falls back to DEFAULT when
 * the element is missing or JSON null.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** An item (with optional snbt) or a texture, shown for a node or category. Immutable. */
public final class Icon {
    public static final Icon DEFAULT = new Icon("item", "minecraft:book", "");
    public static final int MAX_NBT = 8192;

    public final String kind;
    public final String id;
    public final String nbt;

    public Icon(String kind, String id, String nbt) {
        // Any kind other than "texture", including null, becomes "item", so isTexture and toJson
        // only ever see these two values.
        this.kind = "texture".equals(kind) ? "texture" : "item";
        this.id = id;
        this.nbt = nbt == null ? "" : nbt;
    }

    public boolean isTexture() { return kind.equals("texture"); }

    /** Cache key. */
    public String key() { return kind + "|" + id + "|" + nbt; }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        // The kind itself is the property name, e.g. {"item":"minecraft:book"}, which fromJson
        // tells apart by looking for a "texture" key.
        o.addProperty(kind, id);
        if (!nbt.isEmpty()) o.addProperty("nbt", nbt);
        return o;
    }

    public static Icon fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return DEFAULT;
        JsonObject o = Json.object(e, "icon");
        // A texture key wins when both keys are present, and any nbt is dropped for textures.
        if (o.has("texture")) return new Icon("texture", Json.resource(Json.string(o, "texture", "", 256), "texture"), "");
        return new Icon("item", Json.resource(Json.string(o, "item", DEFAULT.id, 256), "item"),
                Json.string(o, "nbt", "", MAX_NBT));
    }
}

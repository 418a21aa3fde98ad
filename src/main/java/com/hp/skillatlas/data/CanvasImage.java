/*
 * A positioned, sized background image on a category canvas, with a field-by-field copy and a JSON
 * round trip; fromJson gives each field a default and bounds.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A texture drawn behind the nodes of a category's canvas. */
public final class CanvasImage {
    public String id = "";
    public String texture = "";
    public int x;
    public int y;
    /**
     * 64x64 is also the size fromJson uses as the default when width or height is absent.
     */
    public int width = 64;
    public int height = 64;

    public CanvasImage copy() {
        CanvasImage c = new CanvasImage();
        c.id = id;
        c.texture = texture;
        c.x = x;
        c.y = y;
        c.width = width;
        c.height = height;
        return c;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("texture", texture);
        o.addProperty("x", x);
        o.addProperty("y", y);
        o.addProperty("width", width);
        o.addProperty("height", height);
        return o;
    }

    public static CanvasImage fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "images");
        CanvasImage c = new CanvasImage();
        c.id = Json.id(Json.string(o, "id", "", 64), "id");
        c.texture = Json.resource(Json.string(o, "texture", "", 256), "texture");
        c.x = Json.integer(o, "x", 0, -1_000_000, 1_000_000);
        c.y = Json.integer(o, "y", 0, -1_000_000, 1_000_000);
        // Sizes are read with default 64 and bounds 1..4096, positions with default 0 and bounds
        // ±1000000.
        c.width = Json.integer(o, "width", 64, 1, 4096);
        c.height = Json.integer(o, "height", 64, 1, 4096);
        return c;
    }
}

/*
 * Holds one tab's id, name, icon and canvas images, with a deep copy and a JSON round trip.
 * fromJson reads through the Json helpers, limiting the id to 64 characters, the name to 256, and
 * the images to AtlasDefinition.MAX_IMAGES; it also checks the id with Json.id.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A tab of the atlas with its own canvas. */
public final class Category {
    public String id = "";
    public String name = "";
    public Icon icon = Icon.DEFAULT;
    public List<CanvasImage> images = new ArrayList<>();

    public Category copy() {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.icon = icon;
        // Each image is copied, so changing the copy's images leaves the original's list and
        // entries alone.
        for (CanvasImage i : images) c.images.add(i.copy());
        return c;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.add("icon", icon.toJson());
        JsonArray a = new JsonArray();
        for (CanvasImage i : images) a.add(i.toJson());
        o.add("images", a);
        return o;
    }

    public static Category fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "categories");
        Category c = new Category();
        c.id = Json.id(Json.string(o, "id", "", 64), "id");
        c.name = Json.string(o, "name", "", 256);
        c.icon = Icon.fromJson(o.get("icon"));
        for (JsonElement i : Json.array(o, "images", AtlasDefinition.MAX_IMAGES)) c.images.add(CanvasImage.fromJson(i));
        return c;
    }
}

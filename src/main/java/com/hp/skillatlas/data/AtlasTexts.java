package com.hp.skillatlas.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/** Translations the atlas carries itself: text key → language code → text. */
public final class AtlasTexts {
    public static final Pattern KEY = Pattern.compile("[a-z0-9_.-]{1,128}");
    public static final Pattern LANGUAGE = Pattern.compile("[a-z0-9_-]{1,16}");
    public static final int MAX_TEXT = 4096;

    private final Map<String, Map<String, String>> texts = new TreeMap<>();

    /** raw's text in lang, else en_us, else any; raw itself when it is no key here. */
    public String display(String raw, String lang) {
        Map<String, String> e = raw == null ? null : texts.get(raw);
        if (e == null || e.isEmpty()) return raw;
        String s = lang == null ? null : e.get(lang);
        if (s == null) s = e.get("en_us");
        return s != null ? s : e.values().iterator().next();
    }

    /** A copy of a key's entries, empty when there are none. */
    public Map<String, String> entries(String key) {
        Map<String, String> e = texts.get(key);
        return e == null ? new TreeMap<>() : new TreeMap<>(e);
    }

    /** Replaces a key's entries; null or empty removes the key. */
    public void set(String key, Map<String, String> entries) {
        if (entries == null || entries.isEmpty()) texts.remove(key);
        else texts.put(key, new TreeMap<>(entries));
    }

    public Set<String> keys() { return texts.keySet(); }

    /** Adds every name and description of d that could be a text key. */
    public static void collect(AtlasDefinition d, Set<String> out) {
        for (SkillNode n : d.nodes.values()) {
            add(n.name, out);
            add(n.description, out);
        }
        for (Category c : d.categories.values()) add(c.name, out);
        for (PointPool p : d.pools.values()) add(p.name, out);
    }

    private static void add(String raw, Set<String> out) {
        if (raw != null && KEY.matcher(raw).matches()) out.add(raw);
    }

    public AtlasTexts copy() {
        AtlasTexts t = new AtlasTexts();
        texts.forEach(t::set);
        return t;
    }

    public static JsonObject entriesJson(Map<String, String> entries) {
        JsonObject o = new JsonObject();
        entries.forEach(o::addProperty);
        return o;
    }

    /** Validated entries of one key: language → text. */
    public static Map<String, String> entriesFromJson(JsonElement e) {
        Map<String, String> out = new TreeMap<>();
        JsonObject o = Json.object(e, "texts");
        for (String lang : o.keySet()) {
            JsonElement v = o.get(lang);
            if (!LANGUAGE.matcher(lang).matches() || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString())
                throw Json.bad("texts");
            out.put(lang, Json.length(v.getAsString(), "texts", MAX_TEXT));
        }
        return out;
    }

    static String key(String key) {
        if (!KEY.matcher(key).matches()) throw Json.bad("texts");
        return key;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        texts.forEach((k, e) -> o.add(k, entriesJson(e)));
        return o;
    }

    public static AtlasTexts fromJson(JsonElement e) {
        AtlasTexts t = new AtlasTexts();
        if (e == null || e.isJsonNull()) return t;
        JsonObject o = Json.object(e, "texts");
        for (String key : o.keySet()) t.set(key(key), entriesFromJson(o.get(key)));
        return t;
    }
}

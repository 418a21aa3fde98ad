/*
 * Reads typed fields out of Gson objects with defaults, range and length checks, and turns every
 * refusal into an AtlasException that carries a message key and the field name. Each scalar reader
 * goes through primitive, so an absent key and a JSON null both yield the caller's default. It
 * also normalises and checks namespaced resource ids, and formats numbers for error text.
 */
package com.hp.skillatlas.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Validating JSON readers; every refusal is an {@link AtlasException} naming the field. */
public final class Json {
    /** Nulls are kept: a patch marks deletions with them. */
    public static final Gson COMPACT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Same settings as COMPACT plus indentation.
     */
    public static final Gson PRETTY = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setPrettyPrinting().create();
    /**
     * Entity ids: 1 to 64 characters of lowercase letters, digits, underscore, dot or hyphen.
     */
    public static final Pattern ID = Pattern.compile("[a-z0-9_.-]{1,64}");
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    /**
     * Unlike the namespace, a path may also contain slashes, e.g. "block/stone".
     */
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private Json() {}

    static AtlasException bad(String field) { return new AtlasException("skill_atlas.error.bad_field", field); }

    public static JsonObject object(JsonElement e, String field) {
        if (e == null || !e.isJsonObject()) throw bad(field);
        return e.getAsJsonObject();
    }

    /**
     * Returns null for an absent key or JSON null so that callers fall back to their default;
     * arrays and objects are refused.
     */
    private static JsonPrimitive primitive(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw bad(key);
        return e.getAsJsonPrimitive();
    }

    public static String string(JsonObject o, String key, String def, int max) {
        JsonPrimitive p = primitive(o, key);
        if (p == null) return def;
        if (!p.isString()) throw bad(key);
        return length(p.getAsString(), key, max);
    }

    /**
     * The limit counts UTF-16 chars, as String.length does.
     */
    static String length(String s, String field, int max) {
        if (s.length() > max) throw new AtlasException("skill_atlas.error.too_long", field, max);
        return s;
    }

    /** Normalised resource id, or bad_resource. */
    public static String resource(String value, String field) {
        // The error reports the value as given, not the normalised form that failed the check.
        String s = normalizeResource(value);
        if (!validResource(s)) throw new AtlasException("skill_atlas.error.bad_resource", field, value);
        return s;
    }

    /** An entity id ({@link #ID}), or bad_field. */
    public static String id(String value, String field) {
        if (value == null || !ID.matcher(value).matches()) throw bad(field);
        return value;
    }

    public static double number(JsonObject o, String key, double def, double min, double max) {
        JsonPrimitive p = primitive(o, key);
        if (p == null) return def;
        if (!p.isNumber()) throw bad(key);
        double v = p.getAsDouble();
        // Written as a negated range test so that NaN, which fails every comparison, is also
        // refused.
        if (!(v >= min && v <= max)) throw new AtlasException("skill_atlas.error.range", key, trim(min), trim(max));
        return v;
    }

    /**
     * The narrowing cast cannot overflow because the range check in longValue uses int bounds.
     */
    public static int integer(JsonObject o, String key, int def, int min, int max) {
        return (int) longValue(o, key, def, min, max);
    }

    /**
     * Reads through BigDecimal so that large values are not rounded through double; the range is
     * checked before whole-number form, so "1e30" reports a range error, not bad_field.
     */
    public static long longValue(JsonObject o, String key, long def, long min, long max) {
        JsonPrimitive p = primitive(o, key);
        if (p == null) return def;
        if (!p.isNumber()) throw bad(key);
        BigDecimal v;
        try {
            v = p.getAsBigDecimal();
        } catch (NumberFormatException e) {
            throw bad(key);
        }
        if (v.compareTo(BigDecimal.valueOf(min)) < 0 || v.compareTo(BigDecimal.valueOf(max)) > 0)
            throw new AtlasException("skill_atlas.error.range", key, min, max);
        // Fractions are refused after stripping zeros: "3.0" has scale 0 and passes as 3, "2.5"
        // keeps scale 1 and fails, and "1e2" has negative scale and passes as 100.
        if (v.stripTrailingZeros().scale() > 0) throw bad(key);
        return v.longValue();
    }

    public static boolean bool(JsonObject o, String key, boolean def) {
        JsonPrimitive p = primitive(o, key);
        if (p == null) return def;
        if (!p.isBoolean()) throw bad(key);
        return p.getAsBoolean();
    }

    /** The array under key (empty when absent), at most max long. */
    public static JsonArray array(JsonObject o, String key, int max) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (!e.isJsonArray()) throw bad(key);
        if (e.getAsJsonArray().size() > max) throw new AtlasException("skill_atlas.error.too_many", key, max);
        return e.getAsJsonArray();
    }

    /** An array of strings, each at most maxLength long. */
    public static List<String> strings(JsonObject o, String key, int max, int maxLength) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(o, key, max)) {
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) throw bad(key);
            out.add(length(e.getAsString(), key, maxLength));
        }
        return out;
    }

    public static JsonArray toArray(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Shortest text of a number: whole values without ".0". */
    public static String trim(double v) {
        // 3.0 prints as "3" and 2.5 as "2.5"; values of 1e15 or more fall through to
        // Double.toString, e.g. "1.0E15".
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return Long.toString((long) v);
        return Double.toString(v);
    }

    public static boolean validResource(String s) {
        if (s == null) return false;
        int i = s.indexOf(':');
        // Without a colon i is -1, so the namespace defaults to minecraft and substring(i + 1)
        // checks the whole string as the path.
        String ns = i < 0 ? "minecraft" : s.substring(0, i);
        return NAMESPACE.matcher(ns).matches() && PATH.matcher(s.substring(i + 1)).matches();
    }

    /** Trimmed, with "minecraft:" added when there is no namespace. */
    public static String normalizeResource(String s) {
        if (s == null) return "";
        s = s.trim();
        return s.isEmpty() || s.indexOf(':') >= 0 ? s : "minecraft:" + s;
    }
}

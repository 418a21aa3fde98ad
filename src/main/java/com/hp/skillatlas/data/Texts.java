package com.hp.skillatlas.data;

import java.util.function.Function;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Turns a raw name (plain text, vanilla key or atlas text key) into a component. */
public final class Texts {
    private static final Pattern FORMAT = Pattern.compile("(?s)§.?");

    /** Resolves atlas text keys; the client sets it, elsewhere it is the identity. */
    public static Function<String, String> lookup = Function.identity();

    private Texts() {}

    public static MutableComponent component(String raw) {
        String s = lookup.apply(raw == null ? "" : raw);
        return Component.translatableWithFallback(s, s);
    }

    /** component(raw), or the literal fallback when raw is null or blank. */
    public static MutableComponent component(String raw, String fallback) {
        return raw == null || raw.isBlank() ? Component.literal(fallback) : component(raw);
    }

    /** Drops § formatting codes. */
    public static String strip(String s) {
        return s == null ? "" : FORMAT.matcher(s).replaceAll("");
    }
}

// Stand-in for net.minecraft.network.chat.Component.
package net.minecraft.network.chat;
import net.minecraft.util.FormattedCharSequence;
public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return new MutableComponent(null, key, fallback, args); }
    static MutableComponent empty() { return literal(""); }
    Style getStyle();
    MutableComponent copy();
    FormattedCharSequence getVisualOrderText();
}

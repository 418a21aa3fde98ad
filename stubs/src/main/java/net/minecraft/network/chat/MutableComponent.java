// Stand-in for net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;
import java.util.*;
import java.util.function.UnaryOperator;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final List<Component> siblings = new ArrayList<>();
    private final String text, key, fallback;
    private final Object[] args;
    private Style style = Style.EMPTY;
    MutableComponent(String text, String key, String fallback, Object... args) { this.text = text; this.key = key; this.fallback = fallback; this.args = args; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    /**
     * A style without a colour is ignored, and one with a colour replaces the whole style;
     * Minecraft merges the given style onto the current one.
     */
    public MutableComponent withStyle(Style s) { if (s.getColor() != null) style = s; return this; }
    public MutableComponent withStyle(UnaryOperator<Style> f) { style = f.apply(style); return this; }
    public MutableComponent withStyle(ChatFormatting f) { return withStyle(style.withColor(f)); }
    public Style getStyle() { return style; }
    public MutableComponent copy() { MutableComponent c = new MutableComponent(text, key, fallback, args).withStyle(style); c.siblings.addAll(siblings); return c; }
    public FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), style); }
    public String getString() { StringBuilder b = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key, fallback == null ? key : fallback))); siblings.forEach(c -> b.append(c.getString())); return b.toString(); }
    private String format(String f) {
        Matcher m = FORMAT.matcher(f);
        StringBuilder b = new StringBuilder();
        int next = 0, i;
        while (m.find()) {
            if (m.group(0).equals("%%")) { m.appendReplacement(b, "%"); continue; }
            i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!m.group(2).equals("s") || i < 0 || i >= args.length) return f;
            m.appendReplacement(b, Matcher.quoteReplacement(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i])));
        }
        return m.appendTail(b).toString();
    }
}

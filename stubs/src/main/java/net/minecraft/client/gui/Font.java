// Stand-in for net.minecraft.client.gui.Font: 6 px per character, 9 px lines.
package net.minecraft.client.gui;
import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;
public class Font {
    public int width(String s) { return s == null ? 0 : s.length() * 6; }
    public int width(FormattedText t) { return width(t.getString()); }
    public int width(FormattedCharSequence t) { return width(t.text()); }
    public String plainSubstrByWidth(String s, int w) { return s.substring(0, Math.min(s.length(), Math.max(0, w) / 6)); }
    public List<FormattedCharSequence> split(FormattedText t, int w) {
        // Applies only the top style to every line; Minecraft's split keeps each segment's own
        // style.
        Style style = t instanceof Component c ? c.getStyle() : Style.EMPTY;
        int n = Math.max(1, w / 6);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String p : t.getString().split("\n", -1)) {
            do {
                int b = p.length() <= n ? p.length() : p.lastIndexOf(' ', n);
                if (b <= 0) b = Math.min(n, p.length());
                lines.add(FormattedCharSequence.forward(p.substring(0, b).stripTrailing(), style));
                p = p.substring(b).stripLeading();
            } while (!p.isEmpty());
        }
        return lines;
    }
}

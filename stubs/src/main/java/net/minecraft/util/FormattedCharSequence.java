// Stand-in for net.minecraft.util.FormattedCharSequence: a line of plain text.
package net.minecraft.util;
import net.minecraft.network.chat.Style;
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";
    String text();
    static FormattedCharSequence forward(String text, Style style) { return () -> text; }
}

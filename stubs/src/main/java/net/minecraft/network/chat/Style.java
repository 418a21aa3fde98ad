// Stand-in for net.minecraft.network.chat.Style (colour only).
package net.minecraft.network.chat;
import net.minecraft.ChatFormatting;
public final class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;
    private Style(Integer color) { this.color = color; }
    public Integer getColor() { return color; }
    public Style withColor(int rgb) { return new Style(rgb); }
    /**
     * A non-colour format keeps this style; Minecraft's withColor clears the colour instead.
     */
    public Style withColor(ChatFormatting f) { return f.getColor() == null ? this : new Style(f.getColor()); }
}

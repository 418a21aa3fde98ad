// Stand-in for net.minecraft.ChatFormatting.
package net.minecraft;
public enum ChatFormatting {
    GRAY(0xAAAAAA), GOLD(0xFFAA00);
    private final Integer color;
    ChatFormatting(Integer color) { this.color = color; }
    public Integer getColor() { return color; }
}

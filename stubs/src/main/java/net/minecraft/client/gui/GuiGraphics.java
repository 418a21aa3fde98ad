// Stand-in for net.minecraft.client.gui.GuiGraphics: draws nothing, records drawn strings in texts.
package net.minecraft.client.gui;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    public PoseStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int c) {}
    public void renderItem(ItemStack s, int x, int y) {}
    public int drawString(Font f, FormattedCharSequence s, float x, float y, int c, boolean shadow) { texts.add(s.text()); return (int) x + f.width(s); }
    public int drawString(Font f, String s, float x, float y, int c, boolean shadow) { texts.add(s); return (int) x + f.width(s); }
    public void blit(int x, int y, int z, int w, int h, TextureAtlasSprite s) {}
    /**
     * Tooltip lines are not added to texts; only drawString calls record text.
     */
    public void renderComponentTooltip(Font f, List<Component> lines, int x, int y) {}
}

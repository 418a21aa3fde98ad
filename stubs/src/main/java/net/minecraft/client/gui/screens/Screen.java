// Stand-in for net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
public abstract class Screen {
    public int width, height;
    /**
     * The title is dropped, while Minecraft keeps it for getTitle.
     */
    protected Screen(Component title) {}
    public final void init(Minecraft mc, int w, int h) { width = w; height = h; init(); }
    protected void init() {}
    public void render(GuiGraphics g, int x, int y, float pt) {}
    public boolean mouseClicked(double x, double y, int b) { return false; }
    public boolean mouseReleased(double x, double y, int b) { return false; }
    public boolean mouseDragged(double x, double y, int b, double dx, double dy) { return false; }
    public void mouseMoved(double x, double y) {}
    public boolean mouseScrolled(double x, double y, double dx, double dy) { return false; }
    public boolean keyPressed(int key, int scan, int mods) { return false; }
    public boolean charTyped(char c, int mods) { return false; }
    public void tick() {}
    public boolean isPauseScreen() { return true; }
    public void removed() {}
    public void onClose() { Minecraft.getInstance().setScreen(null); }
    /**
     * Returns a settable static flag, while Minecraft reads the keyboard state.
     */
    public static boolean shiftDown; public static boolean hasShiftDown() { return shiftDown; }
}

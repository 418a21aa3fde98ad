/*
 * Hosts a LayerStack of UI layers in a non-pausing game screen, with a MainLayer pushed once as
 * the base layer. computeScale derives a virtual coordinate space from the window's framebuffer
 * size and the configured virtual height, and sets the stack's size in those units. render
 * rechecks the scale each frame, draws the stack under a pose scaled by renderScale and brackets
 * it with Gfx.begin and Gfx.end. Each input handler first converts the mouse into virtual units in
 * the static Ui.mouseX/mouseY before forwarding the event to the stack.
 */
package com.hp.skillatlas.client.screen;

import com.hp.skillatlas.AtlasConfig;
import com.hp.skillatlas.client.ClientEvents;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.LayerStack;
import com.hp.skillatlas.client.ui.Ui;
import com.hp.skillatlas.network.ResultPacket;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * The full-screen Skill Atlas. A transparent owner for the layer stack;
 * everything is drawn in virtual coordinates scaled from the configured
 * virtual screen height.
 */
public final class AtlasScreen extends Screen {

    public final LayerStack stack = new LayerStack();
    /**
     * Created on the first init and kept across later init calls, so the open layers survive
     * re-initialisation.
     */
    private MainLayer main;

    /**
     * uiScale maps virtual units to framebuffer pixels; renderScale maps them to GUI-scaled units,
     * because GuiGraphics already applies the GUI scale.
     */
    private double uiScale = 1;
    private double renderScale = 1;
    /**
     * Inputs of the last scale computation; setting lastW to -1 forces the next call to recompute.
     */
    private int lastW;
    private int lastH;
    private int lastVirtual;

    public AtlasScreen() {
        super(Component.translatable("skill_atlas.title"));
    }

    public static AtlasScreen current() {
        return Minecraft.getInstance().screen instanceof AtlasScreen s ? s : null;
    }

    public MainLayer main() {
        return main;
    }

    /** Recompute the virtual scale; true when the layout must be redone. */
    private boolean computeScale() {
        Window win = Minecraft.getInstance().getWindow();
        int fw = Math.max(1, win.getWidth());
        int fh = Math.max(1, win.getHeight());
        int virtual = AtlasConfig.VIRTUAL_HEIGHT.get();
        // A null main also forces a recompute, so the first call always sets up the stack size.
        if (fw == lastW && fh == lastH && virtual == lastVirtual && main != null) return false;
        lastW = fw;
        lastH = fh;
        lastVirtual = virtual;
        // The height is fitted to the virtual height, but if that leaves fewer than 400 virtual
        // units of width, the scale shrinks to make the width exactly 400. E.g. 1920x1080 with
        // virtual 360 gives uiScale 3 and a 640x360 stack; 800x1080 gives 800/3 ≈ 266 < 400, so
        // uiScale 2 and a 400x540 stack.
        uiScale = (double) fh / virtual;
        if (fw / uiScale < 400) uiScale = fw / 400.0;
        renderScale = uiScale / win.getGuiScale();
        stack.width = (float) (fw / uiScale);
        stack.height = (float) (fh / uiScale);
        return true;
    }

    @Override
    protected void init() {
        // Resetting lastW makes computeScale recompute here even if nothing changed since the last
        // render.
        lastW = -1;
        computeScale();
        if (main == null) {
            main = new MainLayer(this);
            stack.push(main);
        } else {
            // On re-init the existing stack is only resized, so its layers stay open.
            stack.resize(stack.width, stack.height);
        }
    }

    private void updateMouse() {
        Minecraft mc = Minecraft.getInstance();
        Window win = mc.getWindow();
        // The raw cursor position is converted from screen coordinates to GUI-scaled units and
        // then divided by renderScale to give virtual units; the mx/my values passed to the
        // handlers are not used.
        double gx = mc.mouseHandler.xpos() * win.getGuiScaledWidth()
                / Math.max(1, win.getScreenWidth());
        double gy = mc.mouseHandler.ypos() * win.getGuiScaledHeight()
                / Math.max(1, win.getScreenHeight());
        Ui.mouseX = gx / renderScale;
        Ui.mouseY = gy / renderScale;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Checked each frame so that a changed configured virtual height takes effect without
        // reopening the screen.
        if (computeScale()) stack.resize(stack.width, stack.height);
        updateMouse();
        // The full-screen dim is drawn in unscaled GUI coordinates, before the pose is scaled.
        g.fill(0, 0, width, height, 0x70000000);
        g.pose().pushPose();
        g.pose().scale((float) renderScale, (float) renderScale, 1);
        Gfx.begin(g, uiScale);
        stack.render(pt);
        Gfx.end();
        g.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        updateMouse();
        return stack.mouseDown(Ui.mouseX, Ui.mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        updateMouse();
        stack.mouseUp(Ui.mouseX, Ui.mouseY, button);
        // Release and drag are always reported as handled, whatever the stack does with them.
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        updateMouse();
        stack.mouseDrag(Ui.mouseX, Ui.mouseY, button);
        return true;
    }

    @Override
    public void mouseMoved(double mx, double my) {
        updateMouse();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double horizontal, double delta) {
        updateMouse();
        return stack.scroll(Ui.mouseX, Ui.mouseY, delta);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Layers get the key first, so a layer that consumes Escape keeps the screen open.
        if (stack.key(key, scan, mods)) return true;
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        // The open key closes the screen only when no widget has focus and the main layer is on
        // top, so typing it into a field or pressing it in a dialog doesn't close the atlas.
        if (Ui.focus == null && stack.top() == main && ClientEvents.OPEN.matches(key, scan)) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char c, int mods) {
        return stack.chr(c, mods);
    }

    @Override
    public void tick() {
        stack.tick();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void removed() {
        // Ui keeps static fields such as focus and the mouse position, so it is reset when the
        // screen is removed.
        Ui.reset();
    }

    /** Pass a server result to the main layer. */
    public void onResult(ResultPacket r) {
        // Results arriving before the first init are dropped.
        if (main != null) main.onResult(r);
    }
}

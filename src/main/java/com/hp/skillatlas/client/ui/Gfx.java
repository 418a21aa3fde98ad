/*
 * Batches 2D GUI geometry into one shared vertex buffer with two modes, untextured colour and
 * textured. The pending batch is drawn when the mode or texture changes, and before item or text
 * drawing through GuiGraphics, clip changes and depth clears. begin stores the GuiGraphics and GUI
 * scale and resets the mode and clip stack. Drawing calls read the pose matrix from that
 * GuiGraphics, so after end, which nulls it, they would fail. Scissor rectangles are kept as a
 * stack in framebuffer pixels, each one intersected with the one below it.
 */
package com.hp.skillatlas.client.ui;

import com.hp.skillatlas.SkillAtlas;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Batched 2D drawing. Everything inside {@link #begin}/{@link #end} is routed through one
 * {@link BufferBuilder} per consecutive run of the same primitive type (colour quads vs textured
 * quads) and flushed lazily.
 *
 * <p>All methods take screen-space coordinates in <em>scaled</em> GUI pixels. The active GUI scale
 * is exposed so scissor rectangles can be converted to framebuffer pixels.
 */
public final class Gfx {

    /**
     * Default texture for the textured mode; every sprite and icon call binds it.
     */
    public static final ResourceLocation ATLAS = SkillAtlas.id("textures/gui/atlas.png");

    /**
     * NONE means no vertices are pending, which makes flush a no-op.
     */
    private static final int NONE = 0;
    private static final int COLOR = 1;
    private static final int TEX = 2;

    /** Depth offset that lifts text above the quads drawn in the same layer. */
    private static final float TEXT_Z = 300f;

    /**
     * Backing memory for each BufferBuilder that ensure creates; ensure flushes the old batch
     * first, so only one batch writes into it at a time.
     */
    private static final ByteBufferBuilder MEMORY = new ByteBufferBuilder(65536);
    /**
     * Only meaningful while mode is not NONE.
     */
    private static BufferBuilder BUF;

    /**
     * Entries are {x0, y0, x1, y1} in framebuffer pixels with a top-left origin, already
     * intersected with the entry below.
     */
    private static final Deque<int[]> CLIPS = new ArrayDeque<>();

    private static GuiGraphics g;
    private static double scale = 1;
    private static int mode = NONE;
    /**
     * Texture of the current textured batch; ensure compares against it to decide whether a new
     * batch is needed.
     */
    private static ResourceLocation texture = ATLAS;

    private Gfx() {
    }

    // State

    public static void begin(GuiGraphics graphics, double uiScale) {
        g = graphics;
        scale = uiScale;
        mode = NONE;
        // Empties the clip stack without touching the GL scissor state.
        CLIPS.clear();
    }

    public static void end() {
        // Pending quads are drawn first, under the current scissor, before the scissor is turned
        // off.
        flush();
        if (!CLIPS.isEmpty()) {
            CLIPS.clear();
            RenderSystem.disableScissor();
        }
        g = null;
    }

    public static GuiGraphics graphics() {
        return g;
    }

    public static PoseStack pose() {
        return g.pose();
    }

    public static Font font() {
        return Minecraft.getInstance().font;
    }

    public static double scale() {
        return scale;
    }

    /**
     * Starts a new batch only when needed: two sprite calls share one batch, but a fill between
     * them flushes twice, and a texture call with a different texture also flushes.
     */
    private static void ensure(int newMode, ResourceLocation tex) {
        if (mode == newMode && (newMode != TEX || texture.equals(tex))) {
            return;
        }
        flush();
        mode = newMode;
        if (newMode == COLOR) {
            BUF = new BufferBuilder(MEMORY, VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        } else {
            texture = tex;
            BUF = new BufferBuilder(MEMORY, VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        }
    }

    public static void flush() {
        if (mode == NONE) {
            return;
        }
        int m = mode;
        // Clearing the mode before drawing makes a second flush return at once.
        mode = NONE;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth test and culling are off while the batch draws, so quads of any winding (from line
        // or triangle) show; both are switched back on afterwards.
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        if (m == COLOR) {
            RenderSystem.setShader(GameRenderer::getPositionColorShader);
        } else {
            RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
            RenderSystem.setShaderTexture(0, texture);
        }
        // Resets the shader tint so only the per-vertex colour applies.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        BufferUploader.drawWithShader(BUF.buildOrThrow());
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
    }

    /** Clear the depth buffer so subsequent draws render above everything drawn so far. */
    public static void clearDepth() {
        // Pending quads are drawn before the clear so they keep their place in draw order.
        flush();
        RenderSystem.depthMask(true);
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
    }

    // Primitives

    public static void fill(float x, float y, float w, float h, int argb) {
        // Skips empty sizes and zero alpha; the unsigned shift reads alpha, e.g. 0x80FF0000 gives
        // a=128, r=255.
        if (w <= 0 || h <= 0 || ((argb >>> 24) == 0)) {
            return;
        }
        ensure(COLOR, null);
        Matrix4f m = g.pose().last().pose();
        int a = argb >>> 24, r = (argb >> 16) & 0xff, gr = (argb >> 8) & 0xff, b = argb & 0xff;
        // The pose matrix is applied as each vertex is added, so later pose changes do not move
        // quads already queued.
        BUF.addVertex(m, x, y, 0).setColor(r, gr, b, a);
        BUF.addVertex(m, x, y + h, 0).setColor(r, gr, b, a);
        BUF.addVertex(m, x + w, y + h, 0).setColor(r, gr, b, a);
        BUF.addVertex(m, x + w, y, 0).setColor(r, gr, b, a);
    }

    /**
     * Top and bottom strips span the full width while the sides cover only the height between
     * them, so translucent corners are not drawn twice; if h < 2t the sides have no height and
     * fill skips them.
     */
    public static void outline(float x, float y, float w, float h, float t, int argb) {
        fill(x, y, w, t, argb);
        fill(x, y + h - t, w, t, argb);
        fill(x, y + t, t, h - 2 * t, argb);
        fill(x + w - t, y + t, t, h - 2 * t, argb);
    }

    public static void line(float x1, float y1, float x2, float y2, float width, int argb) {
        float dx = x2 - x1, dy = y2 - y1;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Zero-length segments are skipped because the normal below divides by len.
        if (len < 1e-4f || (argb >>> 24) == 0) {
            return;
        }
        // Half-width normal to the segment; for (0,0) to (10,0) with width 2, nx=0 and ny=1,
        // giving corners (0,1), (0,-1), (10,-1), (10,1).
        float nx = -dy / len * width / 2f, ny = dx / len * width / 2f;
        quad(x1 + nx, y1 + ny, x1 - nx, y1 - ny, x2 - nx, y2 - ny, x2 + nx, y2 + ny, argb);
    }

    public static void triangle(float x1, float y1, float x2, float y2, float x3, float y3, int argb) {
        // The third vertex is repeated so the triangle fits the QUADS batch as a degenerate quad.
        quad(x1, y1, x2, y2, x3, y3, x3, y3, argb);
    }

    private static void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int argb) {
        ensure(COLOR, null);
        Matrix4f m = g.pose().last().pose();
        int a = argb >>> 24, r = (argb >> 16) & 0xff, gr = (argb >> 8) & 0xff, b = argb & 0xff;
        BUF.addVertex(m, x1, y1, 0).setColor(r, gr, b, a);
        BUF.addVertex(m, x2, y2, 0).setColor(r, gr, b, a);
        BUF.addVertex(m, x3, y3, 0).setColor(r, gr, b, a);
        BUF.addVertex(m, x4, y4, 0).setColor(r, gr, b, a);
    }

    // Textures

    public static void sprite(Sprites.Sprite s, float x, float y, float w, float h) {
        sprite(s, x, y, w, h, 0xffffffff);
    }

    public static void sprite(Sprites.Sprite s, float x, float y) {
        sprite(s, x, y, s.w(), s.h(), 0xffffffff);
    }

    public static void sprite(Sprites.Sprite s, float x, float y, float w, float h, int argb) {
        if (w <= 0 || h <= 0) {
            return;
        }
        ensure(TEX, ATLAS);
        int bd = s.border();
        // Drawn as one quad when there is no border or at native size.
        if (bd == 0 || (w == s.w() && h == s.h())) {
            uv(x, y, w, h, s.u(), s.v(), s.w(), s.h(), argb);
            return;
        }
        // Nine-slice. Borderless sprites and exact-size draws take the plain path above.
        float bw = Math.min(bd, w / 2), bh = Math.min(bd, h / 2);
        // Slice edges on screen, with corners capped at half the target; a 16x16 sprite with
        // border 4 drawn 40x10 gives xs {x, x+4, x+36, x+40} and ys {y, y+4, y+6, y+10}.
        float[] xs = {x, x + bw, x + w - bw, x + w};
        float[] ys = {y, y + bh, y + h - bh, y + h};
        // Source edges always use the full border, so capped corners are squeezed rather than
        // cropped.
        int[] us = {s.u(), s.u() + bd, s.u() + s.w() - bd, s.u() + s.w()};
        int[] vs = {s.v(), s.v() + bd, s.v() + s.h() - bd, s.v() + s.h()};
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                float dx = xs[i + 1] - xs[i], dy = ys[j + 1] - ys[j];
                // Zero-size slices are skipped, e.g. the middle row when h equals twice the
                // border.
                if (dx <= 0 || dy <= 0) {
                    continue;
                }
                uv(xs[i], ys[j], dx, dy, us[i], vs[j], us[i + 1] - us[i], vs[j + 1] - vs[j], argb);
            }
        }
    }

    /** Draw one icon cell at 12px. */
    public static void icon(int index, float x, float y, int argb) {
        sprite(Sprites.icon(index), x, y, 12, 12, argb);
    }

    public static void icon(int index, float x, float y, float size, int argb) {
        sprite(Sprites.icon(index), x, y, size, size, argb);
    }

    /**
     * Takes atlas pixel coordinates and does not call ensure, so the caller must already be in TEX
     * mode on ATLAS.
     */
    private static void uv(float x, float y, float w, float h, float u, float v, float uw, float vh, int argb) {
        Matrix4f m = g.pose().last().pose();
        // The atlas is 256x256 pixels.
        float u0 = u / 256f, v0 = v / 256f;
        float u1 = (u + uw) / 256f, v1 = (v + vh) / 256f;
        int a = argb >>> 24, r = (argb >> 16) & 0xff, gr = (argb >> 8) & 0xff, b = argb & 0xff;
        BUF.addVertex(m, x, y, 0).setColor(r, gr, b, a).setUv(u0, v0);
        BUF.addVertex(m, x, y + h, 0).setColor(r, gr, b, a).setUv(u0, v1);
        BUF.addVertex(m, x + w, y + h, 0).setColor(r, gr, b, a).setUv(u1, v1);
        BUF.addVertex(m, x + w, y, 0).setColor(r, gr, b, a).setUv(u1, v0);
    }

    public static void texture(ResourceLocation tex, float x, float y, float w, float h, int argb) {
        // Maps the whole texture, UV 0 to 1.
        texture(tex, x, y, w, h, 0, 0, 1, 1, argb);
    }

    public static void texture(ResourceLocation tex, float x, float y, float w, float h,
                               float u0, float v0, float u1, float v1, int argb) {
        // A texture other than the current batch's forces a flush, so alternating textures cost
        // one draw each.
        ensure(TEX, tex);
        Matrix4f m = g.pose().last().pose();
        int a = argb >>> 24, r = (argb >> 16) & 0xff, gr = (argb >> 8) & 0xff, b = argb & 0xff;
        BUF.addVertex(m, x, y, 0).setColor(r, gr, b, a).setUv(u0, v0);
        BUF.addVertex(m, x, y + h, 0).setColor(r, gr, b, a).setUv(u0, v1);
        BUF.addVertex(m, x + w, y + h, 0).setColor(r, gr, b, a).setUv(u1, v1);
        BUF.addVertex(m, x + w, y, 0).setColor(r, gr, b, a).setUv(u1, v0);
    }

    /** Renders an item stack; {@code size} is the target square in GUI pixels. */
    public static void item(ItemStack stack, float x, float y, float size) {
        if (stack.isEmpty()) {
            return;
        }
        // renderItem draws immediately, so queued quads are flushed first or they would land on
        // top of the item.
        flush();
        PoseStack ms = g.pose();
        ms.pushPose();
        ms.translate(x, y, 0);
        // Scales a 16-pixel item to the target size, e.g. size 24 gives 1.5.
        ms.scale(size / 16f, size / 16f, 1);
        g.renderItem(stack, 0, 0);
        ms.popPose();
    }

    // Text

    public static int text(FormattedCharSequence s, float x, float y, int color, boolean shadow) {
        flush();
        PoseStack ms = g.pose();
        ms.pushPose();
        // Lifted by TEXT_Z inside a push/pop so the offset does not leak to later draws.
        ms.translate(0, 0, TEXT_Z);
        int w = g.drawString(font(), s, x, y, color, shadow);
        ms.popPose();
        return w;
    }

    public static int text(String s, float x, float y, int color) {
        flush();
        PoseStack ms = g.pose();
        ms.pushPose();
        ms.translate(0, 0, TEXT_Z);
        // The String overload always draws a shadow.
        int w = g.drawString(font(), s, x, y, color, true);
        ms.popPose();
        return w;
    }

    public static int text(Component c, float x, float y, int color) {
        return text(c.getVisualOrderText(), x, y, color, true);
    }

    /** Draws {@code c} with the text scaled uniformly by {@code s}. */
    public static void textScaled(Component c, float x, float y, float s, int color) {
        PoseStack ms = g.pose();
        ms.pushPose();
        // Translating before scaling keeps the text's top-left at (x, y) whatever the scale.
        ms.translate(x, y, 0);
        ms.scale(s, s, 1);
        text(c.getVisualOrderText(), 0, 0, color, true);
        ms.popPose();
    }

    public static void textCentered(Component c, float cx, float y, int color) {
        // Shifts left by half the width, e.g. width 50 at cx 100 starts at 75.
        text(c, cx - width(c) / 2f, y, color);
    }

    public static int width(Component c) {
        return font().width(c);
    }

    public static int width(String s) {
        return font().width(s);
    }

    /** Truncates {@code c} with an ellipsis to fit within {@code maxWidth} pixels. */
    public static Component ellipsize(Component c, float maxWidth) {
        if (width(c) <= maxWidth) {
            return c;
        }
        // Reserves the ellipsis width, never going below zero; the cut works on the plain string,
        // so only the top-level style is put back.
        String s = font().plainSubstrByWidth(c.getString(), Math.max(0, (int) maxWidth - width("...")));
        return Component.literal(s + "...").withStyle(c.getStyle());
    }

    public static List<FormattedCharSequence> wrap(Component c, float width) {
        // At least 10 pixels, so tiny or negative widths still wrap.
        return font().split(c, Math.max(10, (int) width));
    }

    // Scissor

    public static void pushClip(float x, float y, float w, float h) {
        flush();
        // Floor and ceil widen the rectangle to every partly covered pixel: at scale 2, x=10.3 and
        // w=5 give x0=20 and x1=31.
        int x0 = (int) Math.floor(x * scale);
        int y0 = (int) Math.floor(y * scale);
        int x1 = (int) Math.ceil((x + w) * scale);
        int y1 = (int) Math.ceil((y + h) * scale);
        int[] top = CLIPS.peek();
        // Intersecting with the parent keeps a nested clip inside the outer one.
        if (top != null) {
            x0 = Math.max(x0, top[0]);
            y0 = Math.max(y0, top[1]);
            x1 = Math.min(x1, top[2]);
            y1 = Math.min(y1, top[3]);
        }
        // An empty intersection becomes a zero-size rectangle instead of a negative one.
        CLIPS.push(new int[]{x0, y0, Math.max(x0, x1), Math.max(y0, y1)});
        applyClip();
    }

    public static void popClip() {
        flush();
        // Must pair with pushClip; popping an empty ArrayDeque throws.
        CLIPS.pop();
        applyClip();
    }

    private static void applyClip() {
        int[] c = CLIPS.peek();
        if (c == null) {
            RenderSystem.disableScissor();
        } else {
            int fbh = Minecraft.getInstance().getWindow().getHeight();
            // GL scissor counts y from the bottom: with height 1080, y0=100 and y1=300 become
            // y=780 and height 200.
            RenderSystem.enableScissor(c[0], fbh - c[3], c[2] - c[0], c[3] - c[1]);
        }
    }

    // Tooltips

    public static void tooltip(List<Component> lines, float mx, float my, float screenW, float screenH) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        // Wraps at 240 pixels or 45% of the screen, whichever is smaller.
        float maxW = Math.min(240, screenW * 0.45f);
        List<FormattedCharSequence> rows = new ArrayList<>();
        for (Component c : lines) {
            // Empty lines are kept as one blank row each.
            if (c.getString().isEmpty()) {
                rows.add(FormattedCharSequence.EMPTY);
            } else {
                rows.addAll(wrap(c, maxW));
            }
        }
        int w = 0;
        for (FormattedCharSequence r : rows) {
            w = Math.max(w, font().width(r));
        }
        // Ten pixels per row plus padding: three rows with widest 100 give a 110x37 box.
        float bw = w + 10, bh = rows.size() * 10 + 7;
        float x = mx + 10, y = my - 6;
        // Flips to the left of the cursor when it would overflow on the right, then clamps both
        // axes inside a 2-pixel margin.
        if (x + bw > screenW - 2) {
            x = mx - 10 - bw;
        }
        if (x < 2) {
            x = 2;
        }
        if (y + bh > screenH - 2) {
            y = screenH - 2 - bh;
        }
        if (y < 2) {
            y = 2;
        }

        // Lift tooltips above everything drawn so far.
        clearDepth();
        sprite(Sprites.TOOLTIP, x, y, bw, bh);
        float ty = y + 4;
        for (int i = 0; i < rows.size(); i++) {
            // The first row is drawn in white, the rest in a muted tone.
            int color = i == 0 ? 0xffffffff : 0xffe8e2d0;
            text(rows.get(i), x + 5, ty, color, true);
            ty += 10;
        }
    }
}

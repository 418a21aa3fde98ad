/*
 * Lays out a modal panel centred on the screen and gives subclasses the geometry of its content
 * area plus a right-aligned footer. layout clamps the preferred size to keep 10 px margins,
 * centres the panel, resets the footer position and then calls build. Subclasses therefore place
 * their widgets through the content methods and footer on every rebuild. Escape closes the dialog,
 * contains limits the layer to the panel rectangle, and a status message is drawn wrapped above
 * the footer.
 */
package com.hp.skillatlas.client.ui;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/** A centred modal panel with a title, content from {@link #build()}, footer buttons and a status line. */
public abstract class Dialog extends Layer {

    private final Component title;
    public int prefW, prefH;
    protected float px, py, pw, ph;
    private float footerLeft;
    private Component status;
    private int statusColor;

    protected Dialog(Component title, int prefW, int prefH) {
        this.title = title;
        this.prefW = prefW;
        this.prefH = prefH;
        dim = true;
    }

    /** Adds the widgets; runs on every layout. */
    protected abstract void build();

    @Override
    public void layout(float w, float h) {
        clear();
        // Clamped so a 10 px margin remains; a prefW of 300 on a 250 px screen gives pw 230 and px
        // floor(20 / 2) = 10.
        pw = Math.min(prefW, w - 20);
        ph = Math.min(prefH, h - 20);
        px = (float) Math.floor((w - pw) / 2);
        py = (float) Math.floor((h - ph) / 2);
        // footer moves this position leftwards, so it is reset on each layout; without the reset,
        // every rebuild would push the buttons further left.
        footerLeft = px + pw - 6;
        build();
    }

    protected float contentX() {
        return px + 6;
    }

    protected float contentY() {
        return py + 20;
    }

    protected float contentW() {
        return pw - 12;
    }

    protected float contentH() {
        // Leaves 20 px at the top for the title and 24 px at the bottom for the footer row, which
        // sits 20 px above the panel's bottom edge.
        return ph - 44;
    }

    /** Lays the buttons out right-aligned in the footer. */
    protected void footer(Button... buttons) {
        // Walking from the last button places it rightmost, so the buttons read left to right in
        // argument order; each is at least 48 px wide, with 4 px gaps.
        for (int i = buttons.length - 1; i >= 0; i--) {
            float bw = Math.max(48, Gfx.width(buttons[i].label) + 12);
            footerLeft -= bw;
            add(buttons[i]).bounds(footerLeft, py + ph - 20, bw, 16);
            footerLeft -= 4;
        }
    }

    public void setStatus(Component msg, int argb) {
        status = msg;
        statusColor = argb;
    }

    public void close() {
        stack.pop(this);
    }

    @Override
    public boolean contains(double mx, double my) {
        // The right and bottom edges are excluded, so the panel covers exactly pw by ph pixels.
        return mx >= px && my >= py && mx < px + pw && my < py + ph;
    }

    @Override
    public boolean key(int key, int scan, int mods) {
        if (key != GLFW.GLFW_KEY_ESCAPE) return false;
        close();
        return true;
    }

    @Override
    public void render(float pt) {
        Gfx.fill(px, py, pw, ph, 0xf0161a24);
        Gfx.outline(px, py, pw, ph, 1, 0xff3a4358);
        Gfx.text(Gfx.ellipsize(title, pw - 12), px + 6, py + 6, 0xffffffff);
        super.render(pt);
        if (status != null) { // the whole message, wrapped above the footer
            List<FormattedCharSequence> lines = Gfx.wrap(status, pw - 12);
            // Lines are 10 px apart and stack upwards from just above the footer, over a filled
            // background that hides the content beneath them.
            float top = py + ph - 22 - 10 * lines.size();
            Gfx.fill(px + 1, top - 2, pw - 2, 10 * lines.size() + 2, 0xf0161a24);
            for (int i = 0; i < lines.size(); i++) Gfx.text(lines.get(i), px + 6, top + 10 * i, statusColor, false);
        }
    }
}

/*
 * A clipped vertical scroller whose children hold screen coordinates: scrolling shifts every
 * child's y by the change, render clamps and draws only the visible children plus a scrollbar, and
 * hit and scroll let a child take input first.
 */
package com.hp.skillatlas.client.ui;

import java.util.ArrayList;
import java.util.List;

/** A clipped container whose children scroll vertically; {@link #content} is their total height. */
public class ScrollGroup extends Widget {

    public final List<Widget> children = new ArrayList<>();
    public float content;
    /**
     * Pixels scrolled from the top, kept within 0..max().
     */
    float scroll;

    public <W extends Widget> W add(W w) {
        children.add(w);
        return w;
    }

    private float max() {
        return Math.max(0, content - h);
    }

    private void scrollBy(float d) {
        float s = Math.max(0, Math.min(max(), scroll + d));
        // Children move by the actual change after clamping, so their positions stay consistent
        // with scroll.
        for (Widget c : children) c.y -= s - scroll;
        scroll = s;
    }

    @Override
    public void render(float pt) {
        // Re-clamps each frame, so shrunk content or a taller group never leaves scroll past the
        // end.
        scrollBy(0);
        Gfx.pushClip(x, y, w, h);
        for (Widget c : children) {
            if (c.y < y + h && c.y + c.h > y) c.render(pt);
        }
        Gfx.popClip();
        if (max() > 0) {
            // Thumb height is the visible fraction of the track, at least 12px: h 200 over content
            // 400 gives 100.
            float th = Math.max(12, h * h / content);
            Gfx.sprite(Sprites.SCROLL_TRACK, x + w - 4, y, 4, h);
            Gfx.sprite(Sprites.SCROLL_THUMB, x + w - 4, y + (h - th) * scroll / max(), 4, th);
        }
    }

    @Override
    public Widget hit(double mx, double my) {
        if (!contains(mx, my)) return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget c = children.get(i).hit(mx, my);
            if (c != null) return c;
        }
        return this;
    }

    @Override
    public boolean scroll(double mx, double my, double delta) {
        Widget c = hit(mx, my);
        // A scrollable child under the cursor takes the wheel first; otherwise each notch moves
        // 20px, upward for a positive delta.
        if (c != this && c != null && c.scroll(mx, my, delta)) return true;
        if (max() <= 0) return false;
        scrollBy((float) -delta * 20);
        return true;
    }

    @Override
    public void tick() {
        for (Widget c : children) c.tick();
    }
}

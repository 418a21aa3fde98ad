/*
 * Stacks labelled rows into a ScrollGroup from the top down: each row adds a label and its cells
 * as children and then advances row, and finish hands the final height to the group as its content
 * so it can scroll.
 */
package com.hp.skillatlas.client.ui;

import net.minecraft.network.chat.Component;

/** Lays labelled rows top-down into a {@link ScrollGroup}: 16px widgets on a 20px pitch. */
public class Form {

    private final ScrollGroup g;
    private final int labelWidth;
    /**
     * Offset of the next row from the group's top, starting with 4px of padding.
     */
    private float row = 4;

    public Form(ScrollGroup target, int labelWidth) {
        g = target;
        this.labelWidth = labelWidth;
    }

    private float top() {
        // Subtracting the current scroll places new rows in the same screen coordinates the group
        // has already shifted its children into.
        return g.y - g.scroll + row;
    }

    /** Inner width, leaving room for the scrollbar. */
    private float width() {
        return g.w - 14;
    }

    private void text(Component c, float width, int color) {
        g.add(new Widget() {
            @Override
            public void render(float pt) {
                Gfx.text(Gfx.ellipsize(c, w), x, y + 4, color);
            }
        }).bounds(g.x + 4, top(), width, 16);
    }

    public <W extends Widget> W row(Component label, W widget) {
        cells(label, new float[]{1}, widget);
        return widget;
    }

    /** One labelled row whose width the cells share by weight. */
    public void cells(Component label, float[] weights, Widget... cells) {
        text(label, labelWidth - 4, 0xffb8bed0);
        float total = 0;
        for (float f : weights) total += f;
        // Cells share what is left after the label and the 4px gaps; e.g. width 346, label 100 and
        // weights {2, 1} leave 242, split into 161.3 and 80.7.
        float x = g.x + 4 + labelWidth, room = width() - labelWidth - 4 * (cells.length - 1);
        for (int i = 0; i < cells.length; i++) {
            float cw = room * weights[i] / total;
            g.add(cells[i]).bounds(x, top(), cw, 16);
            x += cw + 4;
        }
        row += 20;
    }

    public void full(Widget w, int height) {
        g.add(w).bounds(g.x + 4, top(), width(), height);
        row += height + 4;
    }

    public void finish() {
        // Must follow the last row; without it the group's content height is not updated and later
        // rows may be out of scroll reach.
        g.content = row;
    }
}

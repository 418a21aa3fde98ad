/*
 * The base element every UI piece extends: a bounded rectangle with no-op input handlers for
 * subclasses to override, a hit test that containers refine, and hover read from the shared
 * Ui.hoverOwner.
 */
package com.hp.skillatlas.client.ui;

import java.util.List;

import net.minecraft.network.chat.Component;

/** A rectangle that draws itself and takes input; input methods return true when handled. */
public class Widget {

    public float x, y, w, h;
    /** Tooltip lines; may be null. */
    public List<Component> tip;

    /**
     * Returns this so placement can chain onto construction, as Form does with
     * add(...).bounds(...).
     */
    public Widget bounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        return this;
    }

    public void render(float pt) {
    }

    public boolean mouseDown(double mx, double my, int button) {
        return false;
    }

    public void mouseDrag(double mx, double my, int button) {
    }

    public void mouseUp(double mx, double my, int button) {
    }

    public boolean scroll(double mx, double my, double delta) {
        return false;
    }

    public List<Component> tooltip(double mx, double my) {
        return tip;
    }

    public boolean key(int key, int scan, int mods) {
        return false;
    }

    public boolean chr(char c, int mods) {
        return false;
    }

    public boolean focusable() {
        return false;
    }

    public void tick() {
    }

    public boolean contains(double mx, double my) {
        // Half-open: the left and top edges are inside and the right and bottom are not, so two
        // adjacent widgets never both claim a point.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    public boolean hovered() {
        return Ui.hoverOwner == this;
    }

    /** The deepest widget under the point; containers override. */
    public Widget hit(double mx, double my) {
        return contains(mx, my) ? this : null;
    }
}

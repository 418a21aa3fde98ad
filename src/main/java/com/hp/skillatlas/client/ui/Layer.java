package com.hp.skillatlas.client.ui;

import java.util.ArrayList;
import java.util.List;

/** One layer of a {@link LayerStack}: a list of widgets, the last on top. */
public abstract class Layer {

    public LayerStack stack;
    /** Dims the layers below. */
    public boolean dim;
    /** A click outside pops the layer. */
    public boolean outsideCloses;
    protected final List<Widget> children = new ArrayList<>();

    protected <W extends Widget> W add(W w) {
        children.add(w);
        return w;
    }

    protected void clear() {
        children.clear();
    }

    /** Called on push and on resize with the screen size. */
    public void layout(float w, float h) {
    }

    public void onClosed() {
    }

    public Widget hit(double mx, double my) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Widget w = children.get(i).hit(mx, my);
            if (w != null) return w;
        }
        return null;
    }

    public boolean contains(double mx, double my) {
        return true;
    }

    public void render(float pt) {
        for (Widget w : children) w.render(pt);
    }

    public void renderOverlay(float pt) {
    }

    public boolean mouseDown(double mx, double my, int button) {
        Widget w = hit(mx, my);
        return w != null && w.mouseDown(mx, my, button);
    }

    public boolean scroll(double mx, double my, double delta) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).contains(mx, my)) return children.get(i).scroll(mx, my, delta);
        }
        return false;
    }

    public boolean key(int key, int scan, int mods) {
        return false;
    }

    public void tick() {
        for (Widget w : List.copyOf(children)) w.tick();
    }
}

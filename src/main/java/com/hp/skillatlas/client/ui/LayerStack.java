/*
 * Keeps modal layers in draw order, last on top, and routes rendering and input through them using
 * shared Ui state: focus, capture, mouse position and hover owner. Render resolves hover once
 * against the top layer, draws every layer bottom-up with a depth clear before each, then shows
 * the hovered widget's tooltip. Mouse-down, scroll and keys go to the top layer, while drags and
 * mouse-up go straight to the captured widget. Layers learn their size through layout on push and
 * resize.
 */
package com.hp.skillatlas.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * A stack of modal layers. Only the top layer receives input; layers above the first may dim
 * what lies beneath them. Pushing or popping a layer clears focus and mouse capture.
 */
public class LayerStack {

    public final List<Layer> layers = new ArrayList<>();
    public float width;
    public float height;

    public void push(Layer layer) {
        // The back-reference is set before layout so the layer can reach its stack from then on.
        layer.stack = this;
        layers.add(layer);
        Ui.focus(null);
        Ui.capture = null;
        layer.layout(width, height);
    }

    public void pop(Layer layer) {
        // Any layer can be removed, not only the top; an absent layer changes nothing and gets no
        // onClosed.
        if (layers.remove(layer)) {
            Ui.focus(null);
            Ui.capture = null;
            layer.onClosed();
        }
    }

    public Layer top() {
        return layers.isEmpty() ? null : layers.get(layers.size() - 1);
    }

    public void resize(float w, float h) {
        width = w;
        height = h;
        Ui.focus(null);
        // Iterates a copy so layout may push or pop layers.
        for (Layer l : new ArrayList<>(layers)) {
            l.layout(w, h);
        }
    }

    public void render(float pt) {
        Layer top = top();
        if (top == null) {
            return;
        }
        // Hover is resolved on the top layer. During a drag the captured widget keeps the cursor.
        Widget owner;
        if (Ui.capture == null) {
            // Only the top layer is hit-tested; lower layers never get hover.
            owner = top.hit(Ui.mouseX, Ui.mouseY);
        } else {
            owner = Ui.capture;
        }

        if (owner == null) {
            Ui.hoverOwner = top;
        } else {
            Ui.hoverOwner = owner;
        }

        // A snapshot lets render callbacks change the stack mid-frame.
        List<Layer> snapshot = new ArrayList<>(layers);
        for (int i = 0; i < snapshot.size(); i++) {
            Layer l = snapshot.get(i);
            // Clearing depth before each layer draws it above everything below.
            Gfx.clearDepth();
            if (i > 0 && l.dim) {
                // The dimming veil is drawn only for layers above the bottom one.
                Gfx.fill(0, 0, width, height, 0xb0080a10);
            }
            l.render(pt);
            l.renderOverlay(pt);
        }

        // The tooltip only shows while nothing has captured the mouse.
        if (Ui.capture == null && owner != null) {
            List<Component> tip = owner.tooltip(Ui.mouseX, Ui.mouseY);
            if (tip != null && !tip.isEmpty()) {
                Gfx.tooltip(tip, (float) Ui.mouseX, (float) Ui.mouseY, width, height);
            }
        }
    }

    public boolean mouseDown(double mx, double my, int button) {
        Layer top = top();
        if (top == null) {
            return false;
        }
        // A click outside a layer that closes on outside clicks pops it and is consumed, so it
        // reaches no lower layer.
        if (top.outsideCloses && !top.contains(mx, my)) {
            pop(top);
            return true;
        }
        Widget w = top.hit(mx, my);
        // Clicking anything that cannot take focus drops focus.
        if (w == null || !w.focusable()) {
            Ui.focus(null);
        }
        // Capture is reset before dispatch; a widget takes it again in its own mouseDown.
        Ui.capture = null;
        return top.mouseDown(mx, my, button);
    }

    public void mouseDrag(double mx, double my, int button) {
        if (Ui.capture != null) {
            Ui.capture.mouseDrag(mx, my, button);
        }
    }

    public void mouseUp(double mx, double my, int button) {
        Widget c = Ui.capture;
        // Capture is released before the callback, so the widget sees no capture in mouseUp.
        Ui.capture = null;
        if (c != null) {
            c.mouseUp(mx, my, button);
        }
    }

    public boolean scroll(double mx, double my, double delta) {
        Layer top = top();
        if (top == null) {
            return false;
        }
        if (top.outsideCloses && !top.contains(mx, my)) {
            // Scrolling outside such a layer is swallowed without closing it.
            return true;
        }
        return top.scroll(mx, my, delta);
    }

    public boolean key(int key, int scan, int mods) {
        // The focused widget gets keys first; the top layer only gets keys it did not consume.
        if (Ui.focus != null && Ui.focus.key(key, scan, mods)) {
            return true;
        }
        Layer top = top();
        return top != null && top.key(key, scan, mods);
    }

    public boolean chr(char c, int mods) {
        return Ui.focus != null && Ui.focus.chr(c, mods);
    }

    public void tick() {
        // Ticks a copy so a layer may close itself during tick.
        for (Layer l : new ArrayList<>(layers)) {
            l.tick();
        }
    }
}

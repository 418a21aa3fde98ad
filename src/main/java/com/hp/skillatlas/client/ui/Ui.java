package com.hp.skillatlas.client.ui;

/** Shared input state: mouse position in virtual pixels, drag capture, keyboard focus and hover. */
public final class Ui {

    public static double mouseX, mouseY;
    public static Widget capture, focus;
    /** The layer or widget under the cursor. */
    public static Object hoverOwner;

    private Ui() {
    }

    public static void focus(Widget w) {
        focus = w;
    }

    public static void reset() {
        capture = focus = null;
        hoverOwner = null;
    }
}

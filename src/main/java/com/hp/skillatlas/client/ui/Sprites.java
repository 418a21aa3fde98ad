package com.hp.skillatlas.client.ui;

/** Regions of the 256x256 {@link Gfx#ATLAS}; {@code border} is the nine-slice border, 0 = plain. */
public final class Sprites {

    public record Sprite(int u, int v, int w, int h, int border) {
    }

    public static final Sprite TOOLTIP = new Sprite(0, 0, 16, 16, 4);
    public static final Sprite INSET = new Sprite(16, 0, 16, 16, 3);
    public static final Sprite SCROLL_TRACK = new Sprite(32, 0, 6, 16, 2);
    public static final Sprite SCROLL_THUMB = new Sprite(38, 0, 6, 16, 2);
    public static final Sprite SCROLL_THUMB_HOVER = new Sprite(44, 0, 6, 16, 2);

    private Sprites() {
    }

    /** 12px icon cells, 16 a row, from v 128. */
    public static Sprite icon(int index) {
        return new Sprite(index % 16 * 12, 128 + index / 16 * 12, 12, 12, 0);
    }
}

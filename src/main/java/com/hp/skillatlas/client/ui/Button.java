/*
 * A clickable labelled box, filled by style, brightened while active or hovered, and greyed and
 * inert when disabled.
 */
package com.hp.skillatlas.client.ui;

import java.util.function.BooleanSupplier;

import net.minecraft.network.chat.Component;

public class Button extends Widget {

    public enum Style { NORMAL, PRIMARY, DANGER }

    /**
     * Indexed by Style.ordinal(): NORMAL, PRIMARY, DANGER in that order, so a new style needs a
     * colour added here.
     */
    private static final int[] COLORS = {0xff343a48, 0xff2d5580, 0xff803530};

    public final Component label;
    private final Runnable onPress;
    private Style style = Style.NORMAL;
    private BooleanSupplier active;
    public boolean enabled = true;

    public Button(Component label, Runnable onPress) {
        this.label = label;
        this.onPress = onPress;
    }

    public Button style(Style s) {
        style = s;
        return this;
    }

    /** Drawn highlighted while {@code on} is true (tabs, toggles). */
    public Button active(BooleanSupplier on) {
        active = on;
        return this;
    }

    @Override
    public void render(float pt) {
        boolean on = active != null && active.getAsBoolean();
        int bg = enabled ? COLORS[style.ordinal()] : 0xff262a33;
        // Adding 0x181818 raises each colour channel by 0x18; no shown colour has a channel above
        // 0x80, so nothing carries into the next channel.
        if (enabled && (on || hovered())) bg += 0x181818;
        Gfx.fill(x, y, w, h, bg);
        if (on) Gfx.outline(x, y, w, h, 1, 0xffe8c060);
        Gfx.textCentered(Gfx.ellipsize(label, w - 4), x + w / 2, y + (h - 8) / 2, enabled ? 0xffffffff : 0xff7a8090);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        // Only a left click (button 0) on an enabled button is consumed; anything else returns
        // false unhandled.
        if (button != 0 || !enabled) return false;
        Sounds.click();
        onPress.run();
        return true;
    }
}

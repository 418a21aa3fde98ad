/*
 * Holds one line of text with a cursor and a horizontal scroll offset. Typed characters, Backspace
 * and Delete go through edit, which rejects any result longer than max or refused by filter. An
 * accepted edit stores the text, moves the cursor and notifies onChange. setText bypasses both
 * checks and the callback. render recomputes the scroll offset each frame so the cursor stays in
 * view, and blinks a caret while the field has focus.
 */
package com.hp.skillatlas.client.ui;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Single-line text field. */
public class TextInput extends Widget {

    private String text;
    /**
     * offset is the index of the first visible character; max defaults to 256 characters.
     */
    private int cursor, offset, max = 256;
    private Predicate<String> filter;
    private Component placeholder;
    /** Red border while it fails; may be null. */
    public Predicate<String> valid;
    /** Called after each user edit; {@link #setText} does not call it. */
    public Consumer<String> onChange;
    public Runnable onEnter;

    public TextInput(String initial) {
        setText(initial);
    }

    public TextInput max(int max) {
        this.max = max;
        return this;
    }

    public TextInput filter(Predicate<String> allowed) {
        filter = allowed;
        return this;
    }

    public TextInput placeholder(Component hint) {
        placeholder = hint;
        return this;
    }

    public void setText(String s) {
        text = s == null ? "" : s;
        // Puts the cursor at the end; neither max nor filter is checked here, so initial text may
        // exceed them.
        cursor = text.length();
    }

    public String text() {
        return text;
    }

    private void edit(String s, int at) {
        // A rejected edit silently leaves the text and cursor as they were.
        if (s.length() > max || (filter != null && !filter.test(s))) return;
        text = s;
        cursor = at;
        if (onChange != null) onChange.accept(s);
    }

    private void delete(int i) {
        // Backspace at position 0 asks for index -1 and Delete at the end asks for the text
        // length; both fall outside the range and do nothing.
        if (i >= 0 && i < text.length()) edit(text.substring(0, i) + text.substring(i + 1), i);
    }

    @Override
    public boolean focusable() {
        return true;
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        Ui.focus(this);
        // A click puts the cursor at the end wherever it lands.
        cursor = text.length();
        return true;
    }

    @Override
    public boolean key(int key, int scan, int mods) {
        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> delete(cursor - 1);
            case GLFW.GLFW_KEY_DELETE -> delete(cursor);
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(text.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = text.length();
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                // Without an onEnter handler, Enter goes unconsumed and can reach other handlers.
                if (onEnter == null) return false;
                onEnter.run();
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean chr(char c, int mods) {
        // Rejects control characters, DEL and §, the prefix of Minecraft formatting codes.
        if (c < ' ' || c == 127 || c == '§') return false;
        edit(text.substring(0, cursor) + c + text.substring(cursor), cursor + 1);
        return true;
    }

    @Override
    public void render(float pt) {
        boolean focused = Ui.focus == this;
        Gfx.fill(x, y, w, h, 0xff0c0e14);
        // A failing validity check turns the border red, overriding the focus colour.
        Gfx.outline(x, y, w, h, 1, valid != null && !valid.test(text) ? 0xffe0685a
                : focused ? 0xffa0a8c0 : 0xff3a4358);
        float tx = x + 4, ty = y + (h - 8) / 2, room = w - 8;
        if (text.isEmpty() && placeholder != null) {
            Gfx.text(Gfx.ellipsize(placeholder, room), tx, ty, 0xff5a6478);
        }
        // Scroll so the cursor stays visible.
        offset = Math.min(offset, cursor);
        while (offset < cursor && Gfx.width(text.substring(offset, cursor)) > room) offset++;
        // Draws, from offset, the longest prefix that fits the room; the caret's x comes from the
        // width of the text between offset and cursor.
        Gfx.text(Gfx.font().plainSubstrByWidth(text.substring(offset), (int) room), tx, ty, 0xffe8e2d0);
        // The caret blinks in 500 ms halves.
        if (focused && Util.getMillis() / 500 % 2 == 0) {
            Gfx.fill(tx + Gfx.width(text.substring(offset, cursor)), ty - 1, 1, 10, 0xffe8e2d0);
        }
    }
}

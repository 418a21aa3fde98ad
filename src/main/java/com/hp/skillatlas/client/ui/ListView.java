package com.hp.skillatlas.client.ui;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;

/**
 * Scrollable list of rows with draggable scrollbar.
 * Rows are uniform height for predictable hit-testing and scroll maths.
 */
public class ListView<T> extends Widget {

    /** Renders one row. {@code hot} is true when the cursor is over this row. */
    public interface RowRenderer<T> {
        void render(T item, float x, float y, float w, float h, boolean hot);
    }

    private List<T> items = List.of();
    private float scroll;

    /** Height of one row in scaled pixels. */
    public float rowHeight = 18;

    /**
     * Width of one cell in a grid layout. A non-zero value makes the list lay rows out across as many
     * columns as fit, and {@link #rowHeight} becomes the height of one grid line. Zero keeps the
     * plain one-item-per-row list.
     */
    public float cellWidth;

    public RowRenderer<T> renderer;

    /** Called on click with the row item and mouse button. */
    public BiConsumer<T, Integer> onClick;

    /** Called on double-click (left button). If null, double-click is ignored. */
    public Consumer<T> onDouble;

    /** Tooltip lines for the row under the cursor. */
    public Function<T, List<Component>> tooltips;

    /** Optional empty-state line. */
    public Component empty;

    /** Draw the inset panel behind the rows. */
    public boolean background = true;

    public ListView(RowRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public List<T> items() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        clamp();
    }

    public void resetScroll() {
        scroll = 0;
    }

    // Grid geometry. All of it degrades to the plain list when cellWidth is zero.

    private int columns() {
        if (cellWidth <= 0) {
            return 1;
        }
        // 6px scrollbar plus 5px gap are reserved. With w=200 and cellWidth=40, this gives 4
        // columns.
        return Math.max(1, (int) Math.floor((w - 6 - 5) / cellWidth));
    }

    private float content() {
        int cols = columns();
        // Ceiling division: 10 items in 4 columns give 3 lines, which is 54px at rowHeight 18.
        return ((items.size() + cols - 1) / cols) * rowHeight;
    }

    private float max() {
        // h - 4 is the viewport inside the 2px inset.
        return Math.max(0, content() - (h - 4));
    }

    private void clamp() {
        // Keeps scroll in [0, max()], so shrinking the item list pulls scroll back.
        scroll = Math.max(0, Math.min(max(), scroll));
    }

    private float listWidth() {
        // Room for the scrollbar is kept in grid mode and whenever the list scrolls.
        if (cellWidth <= 0 && max() <= 0) {
            return w - 4;
        }
        return w - 6 - 5;
    }

    /** Index of the row under (mx,my), or -1. */
    private int rowAt(double mx, double my) {
        if (!contains(mx, my)) {
            return -1;
        }
        // The scrollbar strip is not part of any row.
        if (mx > x + 2 + listWidth()) {
            return -1;
        }
        int row = (int) Math.floor((my - y - 2 + scroll) / rowHeight);
        int cols = columns();
        // Capped so the far right pixel maps to the last column.
        int col = Math.min(cols - 1, (int) Math.floor((mx - x - 2) / (listWidth() / cols)));
        int i = row * cols + col;
        // Blank cells after the last item in a partial line give -1.
        return (row >= 0 && col >= 0 && i < items.size()) ? i : -1;
    }

    @Override
    public void render(float pt) {
        if (background) {
            Gfx.sprite(Sprites.INSET, x, y, w, h);
        }
        // Clamps again because w and h may have changed since setItems.
        clamp();
        if (items.isEmpty()) {
            if (empty != null) {
                Gfx.textCentered(empty, x + w / 2f, y + h / 2f - 4, 0xff8a93a8);
            }
            return;
        }
        int hoverRow = -1;
        if (hovered()) {
            hoverRow = rowAt(Ui.mouseX, Ui.mouseY);
        }
        Gfx.pushClip(x + 2, y + 2, w - 4, h - 4);
        int cols = columns();
        float lw = listWidth();
        float cw = lw / cols;
        // Only visible lines are drawn, plus one extra line for partial rows at the bottom.
        int first = Math.max(0, (int) Math.floor(scroll / rowHeight)) * cols;
        int last = Math.min(items.size() - 1, (((int) Math.ceil((scroll + h) / rowHeight)) + 1) * cols - 1);
        for (int i = first; i <= last; i++) {
            float rx = x + 2 + (i % cols) * cw;
            float ry = y + 2 + (i / cols) * rowHeight - scroll;
            if (i == hoverRow) {
                Gfx.fill(rx, ry, cw, rowHeight, 0x30ffffff);
            }
            renderer.render(items.get(i), rx, ry, cw, rowHeight, i == hoverRow);
        }
        Gfx.popClip();

        if (max() > 0) {
            float bx = x + w - 6 - 2;
            // Thumb size is proportional to the visible share, minimum 12. With h=100 and content
            // 300: 96*96/300 = 30.72.
            float th = Math.max(12, (h - 4) * (h - 4) / content());
            float ty = y + 2 + (h - 4 - th) * (scroll / max());
            Gfx.sprite(Sprites.SCROLL_TRACK, bx, y + 2, 6, h - 4);
            if (dragging) {
                Gfx.sprite(Sprites.SCROLL_THUMB_HOVER, bx, ty, 6, th);
            } else {
                Gfx.sprite(Sprites.SCROLL_THUMB, bx, ty, 6, th);
            }
        }
    }

    private boolean dragging;
    private double dragStart;
    private float dragScroll;
    private T lastClicked;
    private long lastClickTime;

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        // A left press on the scrollbar strip starts a drag; capture routes later drags here.
        if (max() > 0 && button == 0 && mx >= x + w - 6 - 3) {
            dragging = true;
            dragStart = my;
            dragScroll = scroll;
            Ui.capture = this;
            return true;
        }
        int i = rowAt(mx, my);
        if (i < 0) {
            // Clicks on empty space are still consumed.
            return true;
        }
        T item = items.get(i);
        long now = Util.getMillis();
        // A double-click needs the same item (by equals), the left button, and less than 300ms
        // between clicks. Resetting lastClicked makes a third click start a new pair.
        if (button == 0 && onDouble != null && item.equals(lastClicked)
                && now - lastClickTime < 300L) {
            lastClicked = null;
            onDouble.accept(item);
            return true;
        }
        lastClicked = item;
        lastClickTime = now;
        if (onClick != null) {
            onClick.accept(item, button);
        }
        return true;
    }

    @Override
    public void mouseDrag(double mx, double my, int button) {
        if (dragging) {
            float th = Math.max(12, (h - 4) * (h - 4) / content());
            float range = h - 4 - th;
            if (range > 0) {
                // Moving the thumb across its whole travel range covers the full scroll range.
                scroll = dragScroll + (float) ((my - dragStart) / range * max());
                clamp();
            }
        }
    }

    @Override
    public void mouseUp(double mx, double my, int button) {
        dragging = false;
    }

    @Override
    public boolean scroll(double mx, double my, double delta) {
        if (max() <= 0) {
            return false;
        }
        // Positive delta scrolls up, two rows per notch.
        scroll -= (float) delta * rowHeight * 2;
        clamp();
        return true;
    }

    @Override
    public List<Component> tooltip(double mx, double my) {
        if (tooltips == null) {
            return super.tooltip(mx, my);
        }
        int i = rowAt(mx, my);
        return i < 0 ? null : tooltips.apply(items.get(i));
    }
}

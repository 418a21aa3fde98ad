/*
 * Builds the atlas screen's base layer from the client's current definition and progress. layout
 * clears every widget and then re-adds the canvas, one tab button per category and one label per
 * point pool. For players who may edit, and only while the atlas is unlocked, it also adds a
 * column of editor buttons at the right edge. It records the version counters it was built from,
 * and render compares them each frame and calls layout again when either changed, so tabs and
 * point counts follow incoming data. Errors from edit actions and refused server results go to a
 * status line that tick clears after 200 ticks.
 */
package com.hp.skillatlas.client.screen;

import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Button;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.Layer;
import com.hp.skillatlas.client.ui.Sounds;
import com.hp.skillatlas.client.ui.Ui;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.network.ResultPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The atlas' base layer: category tabs, the canvas, a bar with each pool's points and a status line; for editors
 * an edit mode toggle and, in edit mode, the editor's buttons and keys (a pool in the bar opens its dialog).
 */
public final class MainLayer extends Layer {

    /** Height of the top and bottom bars. */
    public static final float BAR = 24;

    public final AtlasScreen screen;
    public final Canvas canvas = new Canvas(this);
    private Component status;
    private int statusTicks;
    /**
     * Counters of the definition and progress this layout was built from; render compares them
     * with ClientAtlas's counters to decide whether to rebuild.
     */
    private int version = -1, progressVersion = -1;

    public MainLayer(AtlasScreen screen) {
        this.screen = screen;
    }

    /** Rebuilds tabs and pools; also runs when the definition or the progress changes. */
    @Override
    public void layout(float w, float h) {
        // Clearing first drops the editor buttons as well, so toggling edit mode and laying out
        // again leaves none behind.
        clear();
        version = ClientAtlas.version;
        progressVersion = ClientAtlas.progressVersion;
        // The canvas fills the space between the two bars; for a height of 240 it starts at y 24
        // and is 192 tall.
        add(canvas).bounds(0, BAR, w, h - 2 * BAR);
        float tx = 4;
        for (Category c : ClientAtlas.definition.categories.values()) {
            Component label = Names.category(c);
            // Each tab is its label width plus 12 px, and tabs are packed from x 4 with 2 px gaps;
            // labels 40 and 30 wide give tabs at x 4 and x 58.
            float bw = Gfx.width(label) + 12;
            add(new Button(label, () -> {
                ClientAtlas.category = c.id;
                ClientAtlas.SELECTION.clear(); // what is selected is what the tab shows
                // Also drops the canvas's selected image, since the images belong to the previous
                // category.
                canvas.selectImage(null, null);
            }))
                    .active(() -> c.id.equals(ClientAtlas.category)).bounds(tx, 4, bw, 16);
            tx += bw + 2;
        }
        float px = 4;
        for (PointPool p : ClientAtlas.definition.pools.values()) {
            // The point count is captured at layout time; it stays current only because render
            // lays out again when the progress counter changes.
            Component label = Names.pool(p).append(": " + ClientAtlas.progress.points(p.id));
            Widget pool = add(new Widget() {
                @Override
                public void render(float pt) {
                    Gfx.text(label, x + 2, y + (h - 8) / 2, 0xffe8e2d0);
                }

                @Override
                public boolean mouseDown(double mx, double my, int button) {
                    if (ClientAtlas.editMode) stack.push(new MetaDialog(null, p));
                    // Returning editMode leaves the click unconsumed outside edit mode.
                    return ClientAtlas.editMode;
                }
            }).bounds(px, h - BAR + 4, Gfx.width(label) + 4, 16);
            pool.tip = List.of(Names.earn(p),
                    Names.earnProgress(p, ClientAtlas.progress.counter(p.id), ClientAtlas.progress.awarded(p.id)));
            px += pool.w + 8;
        }
        // Returning here adds no edit toggle or editor buttons for players who may not edit or
        // while the atlas is locked.
        if (!ClientAtlas.canEdit || ClientAtlas.locked) return;
        List<Button> bar = new ArrayList<>(List.of(new Button(Component.translatable("skill_atlas.ui.edit"), () -> {
            ClientAtlas.editMode ^= true;
            // Laying out at once makes the editor buttons appear or vanish on the same frame; w
            // and h are the sizes of the layout that built this button.
            layout(w, h);
        }).active(() -> ClientAtlas.editMode)));
        if (ClientAtlas.editMode) bar.addAll(List.of(
                new Button(EditActions.plus("category"), () -> stack.push(MetaDialog.newCategory())),
                new Button(EditActions.label("category"), () -> {
                    Category c = ClientAtlas.definition.categories.get(ClientAtlas.category);
                    // With no category selected, or one the definition no longer has, there is
                    // nothing to edit, so only the error is shown.
                    if (c == null) error(Component.translatable("skill_atlas.ui.need_category"));
                    else stack.push(new MetaDialog(c, null));
                }),
                new Button(EditActions.plus("pool"), () -> stack.push(MetaDialog.newPool())),
                new Button(Component.translatable("skill_atlas.ui.image.add"),
                        () -> CanvasImageDialog.create(this, (int) -canvas.view().panX, (int) -canvas.view().panY)),
                new Button(Component.translatable("skill_atlas.ui.undo"), this::undo),
                new Button(Component.translatable("skill_atlas.ui.delete"), () -> EditActions.delete(canvas))));
        // The buttons stack 18 px apart just below the top bar, 80 px wide and 4 px from the right
        // edge; the third lands at y 24 + 4 + 36 = 64.
        for (int i = 0; i < bar.size(); i++) add(bar.get(i)).bounds(w - 84, BAR + 4 + 18 * i, 80, 16);
    }

    private void undo() {
        // A refused undo only plays the error sound and leaves the status line unchanged.
        if (!ClientAtlas.undo(null)) Sounds.error();
    }

    /** The editor's keys: Delete, Ctrl+Z, Ctrl+C, Ctrl+V. */
    @Override
    public boolean key(int key, int scan, int mods) {
        // Keys act only in edit mode, when no widget holds focus (so typing in a field is not read
        // as a command), and when this layer is on top, so an open dialog blocks them.
        if (!ClientAtlas.editMode || Ui.focus != null || stack.top() != this) return false;
        boolean ctrl = (mods & GLFW.GLFW_MOD_CONTROL) != 0;
        if (key == GLFW.GLFW_KEY_DELETE) EditActions.delete(canvas);
        else if (ctrl && key == GLFW.GLFW_KEY_Z) undo();
        else if (ctrl && key == GLFW.GLFW_KEY_C) EditActions.copy();
        else if (ctrl && key == GLFW.GLFW_KEY_V) EditActions.paste();
        else return false;
        return true;
    }

    /** Shows an error in the status line. */
    public void error(Component msg) {
        status = msg;
        // Keeps the message for 200 ticks; tick counts this down.
        statusTicks = 200;
        Sounds.error();
    }

    public void onResult(ResultPacket r) {
        // Successful results stay silent; only failures reach the status line, translated with
        // their arguments.
        if (!r.ok()) error(Names.error(r.key(), r.args()));
    }

    @Override
    public void render(float pt) {
        if (version != ClientAtlas.version || progressVersion != ClientAtlas.progressVersion) {
            layout(stack.width, stack.height);
        }
        Gfx.fill(0, 0, stack.width, BAR, 0xe0161a24);
        Gfx.fill(0, stack.height - BAR, stack.width, BAR, 0xe0161a24);
        super.render(pt);
        if (status != null) {
            // Cut to half the screen width and right-aligned 4 px from the edge inside the bottom
            // bar.
            Component line = Gfx.ellipsize(status, stack.width / 2);
            Gfx.text(line, stack.width - 4 - Gfx.width(line), stack.height - BAR + 8, 0xffe0685a);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Only the step from 1 to 0 clears the message; a counter already at 0 is left alone.
        if (statusTicks > 0 && --statusTicks == 0) status = null;
    }
}

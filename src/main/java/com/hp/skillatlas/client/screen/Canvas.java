/*
 * Draws the current category's skill tree and handles input on it, reading nodes, images, progress
 * and the selection from ClientAtlas. Screen and canvas coordinates convert through the category's
 * View: screen = widget centre + (canvas + pan) × zoom, and the inverse. A left press records the
 * node under the cursor, and in edit mode editDown then handles selection and double clicks. A
 * drag either offsets the selection through dx and dy or pans. Release either sends one move edit
 * or, outside edit mode, learns the pressed node. The drag offset only affects drawing until the
 * move is sent.
 */
package com.hp.skillatlas.client.screen;

import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Icons;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.Sounds;
import com.hp.skillatlas.client.ui.Ui;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.AtlasLogic;
import com.hp.skillatlas.data.CanvasImage;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.ItemCost;
import com.hp.skillatlas.data.Reward;
import com.hp.skillatlas.data.SkillLevel;
import com.hp.skillatlas.data.SkillNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The current category's skill tree: images behind, links to required nodes, nodes framed in their state's
 * colour. Drag pans, the wheel zooms about the cursor; the view is kept per category in {@link ClientAtlas#view}.
 * In edit mode a click (shift-click toggles) selects, a drag moves the selection, a double click edits a node or
 * an image or creates a node on empty canvas.
 */
public final class Canvas extends Widget {

    /** Half the side of a node's square, in canvas units. */
    public static final float NODE = 12;

    /**
     * Caches png sizes by texture, including {0, 0} for unreadable ones, so each texture is read
     * at most once per canvas.
     */
    private final Map<ResourceLocation, int[]> sizes = new HashMap<>();
    private final MainLayer main;
    /**
     * Category and id of the image picked in edit mode. They are package-visible so
     * EditActions.delete can act on them.
     */
    String imageCategory, selectedImage;
    /**
     * Node under the last left press, cleared on release; null when the press began on empty
     * canvas or an image.
     */
    private SkillNode pressed;
    /**
     * The press position drives the drag threshold and the selection offset; the last position
     * drives incremental panning.
     */
    private double downX, downY, lastX, lastY;
    private boolean moved;
    /** The last press' target (double clicks) and the selection's drag offset. */
    private Object last;
    private long lastTime;
    /**
     * Selection drag offset in whole canvas units, zero when no selection drag is in progress.
     */
    private int dx, dy;

    public Canvas(MainLayer main) {
        this.main = main;
    }

    /** The current category's view; the first time, centred on its nodes. */
    public ClientAtlas.View view() {
        ClientAtlas.View v = ClientAtlas.view(ClientAtlas.category);
        // The view is marked initialized even when the category has no nodes, so a category that
        // gains nodes later is not re-centred.
        if (!v.initialized) {
            v.initialized = true;
            List<SkillNode> nodes = ClientAtlas.nodesIn(ClientAtlas.category);
            if (!nodes.isEmpty()) {
                IntSummaryStatistics xs = nodes.stream().mapToInt(n -> n.x).summaryStatistics();
                IntSummaryStatistics ys = nodes.stream().mapToInt(n -> n.y).summaryStatistics();
                // Centres on the midpoint of the nodes' bounding box: nodes at x 0 and 100 give
                // panX -50, which puts canvas x 50 at the widget centre.
                v.panX = -(xs.getMin() + xs.getMax()) / 2f;
                v.panY = -(ys.getMin() + ys.getMax()) / 2f;
            }
        }
        return v;
    }

    public float screenX(double canvasX) {
        ClientAtlas.View v = view();
        // Example: widget x 0, width 200, panX -50, zoom 2. Canvas x 60 maps to 100 + (60 - 50) ×
        // 2 = 120.
        return (float) (x + w / 2 + (canvasX + v.panX) * v.zoom);
    }

    public float screenY(double canvasY) {
        ClientAtlas.View v = view();
        return (float) (y + h / 2 + (canvasY + v.panY) * v.zoom);
    }

    public double canvasX(double screenX) {
        ClientAtlas.View v = view();
        // Inverse of screenX: under the same view, screen 120 gives (120 - 100) / 2 + 50 = 60.
        return (screenX - x - w / 2) / v.zoom - v.panX;
    }

    public double canvasY(double screenY) {
        ClientAtlas.View v = view();
        return (screenY - y - h / 2) / v.zoom - v.panY;
    }

    /** The topmost node of the current category under the point, or null. */
    public SkillNode nodeAt(double mx, double my) {
        if (!contains(mx, my)) return null;
        List<SkillNode> nodes = ClientAtlas.nodesIn(ClientAtlas.category);
        double cx = canvasX(mx), cy = canvasY(my);
        // Walks from the end of the list so the node drawn last, on top, wins. The hit box is the
        // node square, NODE canvas units either side of the centre, so it scales with zoom.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            SkillNode n = nodes.get(i);
            if (Math.abs(cx - n.x) <= NODE && Math.abs(cy - n.y) <= NODE) return n;
        }
        return null;
    }

    /** The topmost image of the current category under the point, or null. */
    public CanvasImage imageAt(double mx, double my) {
        Category c = ClientAtlas.definition.categories.get(ClientAtlas.category);
        if (c == null || !contains(mx, my)) return null;
        double cx = canvasX(mx), cy = canvasY(my);
        for (int i = c.images.size() - 1; i >= 0; i--) {
            CanvasImage img = c.images.get(i);
            // Images are anchored at their top-left corner. A point on the right or bottom edge is
            // outside.
            if (cx >= img.x && cy >= img.y && cx < img.x + img.width && cy < img.y + img.height) return img;
        }
        return null;
    }

    /** Remembers the selected image (the editor acts on it). */
    public void selectImage(String categoryId, String imageId) {
        imageCategory = categoryId;
        selectedImage = imageId;
    }

    /** Native {width, height} from the png header; {0, 0} when null or missing. */
    public int[] textureSize(ResourceLocation tex) {
        if (tex == null) return new int[2];
        return sizes.computeIfAbsent(tex, t -> {
            try (InputStream in = Minecraft.getInstance().getResourceManager().open(t)) {
                // A png starts with an 8-byte signature followed by the IHDR width and height as
                // big-endian ints at bytes 16 and 20. ByteBuffer reads big-endian by default. A
                // file shorter than 24 bytes falls through to {0, 0}.
                ByteBuffer head = ByteBuffer.wrap(in.readNBytes(24));
                if (head.limit() == 24) return new int[]{head.getInt(16), head.getInt(20)};
            } catch (IOException e) {
                // missing: {0, 0}
            }
            return new int[2];
        });
    }

    public static AtlasLogic.State state(SkillNode n) {
        // Judges the node against the client's copy of the atlas, its progress, its experience and
        // its item check.
        return AtlasLogic.state(ClientAtlas.definition, ClientAtlas.progress, n, ClientAtlas.experiencePoints(),
                ClientAtlas::hasItems);
    }

    /** Name, state, level, description, then the next level's cost and rewards. */
    public static List<Component> tooltip(SkillNode n) {
        AtlasLogic.State s = state(n);
        List<Component> out = new ArrayList<>();
        out.add(Names.node(n));
        // Keeps only the RGB bits of the state colour for the text.
        out.add(Names.state(s).withStyle(st -> st.withColor(Names.stateColor(s) & 0xFFFFFF)));
        out.add(Component.translatable("skill_atlas.ui.level", ClientAtlas.progress.level(n.id), n.maxLevel())
                .withStyle(st -> st.withColor(0x8A93A8)));
        out.addAll(Names.tooltipLines(n.description));
        SkillLevel next = AtlasLogic.next(n, ClientAtlas.progress);
        // A node with no further level shows only its name, state, level and description.
        if (next == null) return out;
        out.add(Component.translatable("skill_atlas.ui.next_level"));
        if (next.cost > 0) {
            // An empty pool means the cost is paid in experience points, otherwise in that pool's
            // points. The line turns red when the player has less than the cost.
            long have = next.pool.isEmpty() ? ClientAtlas.experiencePoints() : ClientAtlas.progress.points(next.pool);
            out.add(Component.translatable("skill_atlas.ui.cost", next.cost, Names.pool(next.pool))
                    .withStyle(st -> st.withColor(have >= next.cost ? 0xE8E2D0 : 0xE0685A)));
        }
        int[] owned = ClientAtlas.ownedItems(next.items);
        // owned[i] is the held count for next.items.get(i), and each item line turns red when
        // fewer are held than required.
        for (int i = 0; i < owned.length; i++) {
            ItemCost c = next.items.get(i);
            boolean enough = owned[i] >= c.count;
            out.add(Component.translatable("skill_atlas.ui.cost_item", Names.item(c), owned[i], c.count)
                    .withStyle(st -> st.withColor(enough ? 0xE8E2D0 : 0xE0685A)));
        }
        for (Reward r : next.rewards) out.add(Names.reward(r, false));
        return out;
    }

    @Override
    public void render(float pt) {
        ClientAtlas.View v = view();
        Category c = ClientAtlas.definition.categories.get(ClientAtlas.category);
        Gfx.pushClip(x, y, w, h);
        // Images are drawn first, then links, then nodes, so nodes cover links and links cover
        // images.
        for (CanvasImage img : c == null ? List.<CanvasImage>of() : c.images) {
            ResourceLocation tex = ResourceLocation.tryParse(img.texture);
            // Images whose texture id does not parse are skipped.
            if (tex == null) continue;
            float ix = screenX(img.x), iy = screenY(img.y);
            Gfx.texture(tex, ix, iy, img.width * v.zoom, img.height * v.zoom, -1);
            // The image outline shows only in edit mode, and only when the remembered image
            // belongs to the category on screen.
            if (img.id.equals(selectedImage) && c.id.equals(imageCategory) && ClientAtlas.editMode) {
                Gfx.outline(ix, iy, img.width * v.zoom, img.height * v.zoom, 1, 0xffe8c060);
            }
        }
        List<SkillNode> nodes = ClientAtlas.nodesIn(ClientAtlas.category);
        for (SkillNode n : nodes) {
            for (String id : n.requires) {
                SkillNode r = ClientAtlas.definition.nodes.get(id);
                // Links to missing nodes or to nodes in another category are not drawn. A link is
                // gold once the required node has at least one level.
                if (r == null || !r.category.equals(n.category)) continue;
                int color = ClientAtlas.progress.level(id) > 0 ? 0xffecc873 : 0xff4a5266;
                // Line width follows zoom but never drops below 1.
                Gfx.line(sx(r), sy(r), sx(n), sy(n), Math.max(1, 2 * v.zoom), color);
            }
        }
        // Highlights a node only while this widget is hovered, so a cursor over another widget
        // does not light the node beneath it.
        SkillNode hover = hovered() ? nodeAt(Ui.mouseX, Ui.mouseY) : null;
        float s = NODE * v.zoom;
        for (SkillNode n : nodes) {
            float nx = sx(n) - s, ny = sy(n) - s;
            Gfx.fill(nx, ny, 2 * s, 2 * s, n == hover ? 0xff2a3040 : 0xff161a24);
            Gfx.outline(nx, ny, 2 * s, 2 * s, Math.max(1, 1.5f * v.zoom),
                    ClientAtlas.editMode && ClientAtlas.SELECTION.contains(n.id) ? 0xffe8c060 : Names.stateColor(state(n)));
            // The icon is inset 0.3 half-sides and is 1.4 half-sides wide, which centres it in the
            // 2-half-side square.
            Icons.draw(n.icon, nx + s * 0.3f, ny + s * 0.3f, s * 1.4f);
        }
        Gfx.popClip();
    }

    /** Screen position, dragged with the selection. */
    private float sx(SkillNode n) {
        // Selected nodes are drawn shifted by the pending drag offset. Links use these same
        // positions, so they follow the nodes.
        return screenX(n.x + (ClientAtlas.SELECTION.contains(n.id) ? dx : 0));
    }

    private float sy(SkillNode n) {
        return screenY(n.y + (ClientAtlas.SELECTION.contains(n.id) ? dy : 0));
    }

    @Override
    public List<Component> tooltip(double mx, double my) {
        SkillNode n = nodeAt(mx, my);
        return n == null ? null : tooltip(n);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        // Only the left button starts a gesture.
        if (button != 0) return false;
        Ui.capture = this;
        downX = lastX = mx;
        downY = lastY = my;
        moved = false;
        pressed = nodeAt(mx, my);
        if (ClientAtlas.editMode) editDown(mx, my);
        return true;
    }

    private void editDown(double mx, double my) {
        CanvasImage img = pressed == null ? imageAt(mx, my) : null;
        // The hit is the node, else the image, else the category id for empty canvas, so a double
        // click only matches a second press on the same kind of target.
        Object hit = pressed != null ? pressed : img != null ? img : ClientAtlas.category;
        long now = Util.getMillis();
        // Two presses on the same target within 300 ms make a double click. last is then cleared,
        // so a third quick press starts over instead of firing again.
        boolean twice = hit.equals(last) && now - lastTime < 300;
        last = twice ? null : hit;
        lastTime = now;
        Set<String> sel = ClientAtlas.SELECTION;
        if (twice) {
            // A double click edits the node, else edits the image, else creates a node at the
            // rounded canvas point under the cursor.
            if (pressed != null) main.stack.push(new NodeEditorDialog(pressed, false));
            else if (img != null) main.stack.push(new CanvasImageDialog(main, ClientAtlas.category, img, false));
            else NodeEditorDialog.create(main, (int) Math.round(canvasX(mx)), (int) Math.round(canvasY(my)));
            // Clearing pressed stops the release from dragging or learning after a dialog opens.
            pressed = null;
        } else if (pressed == null) {
            // Pressing empty canvas or an image clears the node selection unless shift is held,
            // and makes that image, or none, the selected image.
            if (!Screen.hasShiftDown()) sel.clear();
            selectImage(ClientAtlas.category, img == null ? null : img.id);
        } else if (Screen.hasShiftDown()) {
            // remove returns false when the id was absent, so shift-click adds it instead.
            if (!sel.remove(pressed.id)) sel.add(pressed.id);
        } else if (!sel.contains(pressed.id)) {
            sel.clear();
            sel.add(pressed.id);
        }
    }

    @Override
    public void mouseDrag(double mx, double my, int button) {
        // Uses the Manhattan distance from the press. Once past 3 pixels, moved stays set for the
        // rest of the gesture.
        moved |= Math.abs(mx - downX) + Math.abs(my - downY) > 3;
        if (pressed != null && ClientAtlas.editMode && ClientAtlas.SELECTION.contains(pressed.id) && moved) {
            // The offset is measured from the press, not accumulated, and rounded to canvas units:
            // a 25-pixel drag at zoom 2 gives 13, since 12.5 rounds up.
            dx = (int) Math.round((mx - downX) / view().zoom);
            dy = (int) Math.round((my - downY) / view().zoom);
        } else if (pressed == null) {
            ClientAtlas.View v = view();
            // Adds the step since the last event divided by zoom, so the content moves exactly
            // with the cursor.
            v.panX += (float) ((mx - lastX) / v.zoom);
            v.panY += (float) ((my - lastY) / v.zoom);
        }
        lastX = mx;
        lastY = my;
    }

    @Override
    public void mouseUp(double mx, double my, int button) {
        if (ClientAtlas.editMode) {
            // A drag forgets the double-click target, so press, drag, press is not taken as a
            // double click.
            if (moved) last = null;
            // Sends one move edit for the whole selection, and nothing for a zero offset.
            if (dx != 0 || dy != 0) EditActions.move(dx, dy);
        } else if (pressed != null && !moved && pressed == nodeAt(mx, my)) click(pressed);
        pressed = null;
        // Resetting the offset draws the selection at its stored positions again.
        dx = dy = 0;
    }

    /** Learns an AVAILABLE or UPGRADABLE node; any other state sends nothing. */
    private void click(SkillNode n) {
        AtlasLogic.State s = state(n);
        if (s == AtlasLogic.State.AVAILABLE || s == AtlasLogic.State.UPGRADABLE) {
            Sounds.click();
            ClientAtlas.learn(n.id);
        } else {
            Sounds.error();
        }
    }

    @Override
    public boolean scroll(double mx, double my, double delta) {
        ClientAtlas.View v = view();
        // The canvas point under the cursor is taken before zooming, and the pan is then solved
        // from the screenX formula, so that point stays under the cursor.
        double cx = canvasX(mx), cy = canvasY(my);
        // Each wheel step multiplies zoom by 1.2 and a negative step divides it, clamped to 0.25
        // to 4. For example, zoom 3.5 and one step up gives 4.2, which is clamped to 4.
        v.zoom = (float) Math.max(0.25, Math.min(4, v.zoom * Math.pow(1.2, delta)));
        v.panX = (float) ((mx - x - w / 2) / v.zoom - cx);
        v.panY = (float) ((my - y - h / 2) / v.zoom - cy);
        return true;
    }
}

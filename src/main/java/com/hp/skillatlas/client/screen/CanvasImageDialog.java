/*
 * Adds or edits one image placed on a category's canvas. The static create method checks that a
 * category is selected and under the image limit, gives the new image an id unique among that
 * category's images, and pushes the dialog. The dialog edits a private copy through validated text
 * inputs and a texture picker. save checks the inputs and texture, writes the copy into a copy of
 * the category, and sends it as a single category op through ClientAtlas.edit. The save button
 * stays disabled until the reply: success selects the image on the canvas and closes the dialog,
 * failure shows the translated error.
 */
package com.hp.skillatlas.client.screen;

import com.google.gson.JsonArray;
import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Button;
import com.hp.skillatlas.client.ui.Dialog;
import com.hp.skillatlas.client.ui.Form;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.ScrollGroup;
import com.hp.skillatlas.client.ui.Sounds;
import com.hp.skillatlas.client.ui.TextInput;
import com.hp.skillatlas.client.ui.Ui;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.CanvasImage;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.Json;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Small form for one canvas image. */
public final class CanvasImageDialog extends Dialog {
    private final MainLayer main;
    private final String category;
    /**
     * Working copy: the inputs write into it directly, and it reaches a category only through
     * save.
     */
    private final CanvasImage image;
    private final boolean create;
    /**
     * Every validated input of the form, checked together on save.
     */
    private final List<TextInput> inputs = new ArrayList<>();
    private Button save;
    /**
     * Kept outside build so a rebuilt form still shows save disabled while a request is pending.
     */
    private boolean saving;

    public static void create(MainLayer main, int x, int y) {
        Category c = ClientAtlas.definition.categories.get(ClientAtlas.category);
        if (c == null) {
            main.error(Component.translatable("skill_atlas.ui.need_category"));
            return;
        }
        // Checked here and again in save, since the category can change while the dialog is open.
        if (c.images.size() >= AtlasDefinition.MAX_IMAGES) {
            main.error(Component.translatable("skill_atlas.ui.image.limit",
                    AtlasDefinition.MAX_IMAGES));
            return;
        }
        Set<String> ids = new HashSet<>();
        c.images.forEach(value -> ids.add(value.id));
        CanvasImage image = new CanvasImage();
        // The id only has to be unique among this category's images.
        image.id = EditActions.freshId("image", ids);
        image.x = x;
        image.y = y;
        main.stack.push(new CanvasImageDialog(main, c.id, image, true));
    }

    public CanvasImageDialog(MainLayer main, String category, CanvasImage image, boolean create) {
        super(Component.translatable(create ? "skill_atlas.ui.image.add" : "skill_atlas.ui.image.edit"),
                340, 300);
        this.main = main;
        this.category = category;
        this.image = image.copy();
        this.create = create;
    }

    @Override
    protected void build() {
        // Cleared first so that building the form again doesn't leave stale inputs in the list.
        inputs.clear();
        ScrollGroup scroll = add(new ScrollGroup());
        scroll.bounds(contentX(), contentY(), contentW(), contentH());
        Form form = new Form(scroll, 64);
        TextInput texture = new TextInput(image.texture).max(256);
        // Valid when non-blank and its normalized form is a valid resource; the stored value is
        // only trimmed here and normalized in save.
        texture.valid = s -> !s.isBlank() && Json.validResource(Json.normalizeResource(s));
        texture.onChange = s -> image.texture = s.trim();
        inputs.add(texture);
        Button pick = new Button(Component.translatable("skill_atlas.ui.pick"),
                () -> stack.push(PickerDialog.textures(path -> {
            image.texture = path;
            texture.setText(path);
            // Only a new image is resized to the picked texture; an existing image keeps its size.
            if (!create) return;
            int[] size = main.canvas.textureSize(ResourceLocation.tryParse(path));
            // A size of zero or less means the texture couldn't be measured, so the size is left
            // unchanged.
            if (size[0] <= 0 || size[1] <= 0) return;
            // The longer side is capped at 256 and never scaled up: a 512x128 texture gives scale
            // 0.5 and size 256x64, while 64x32 stays 64x32.
            double scale = Math.min(1, 256.0 / Math.max(size[0], size[1]));
            image.width = Math.max(1, (int) Math.round(size[0] * scale));
            image.height = Math.max(1, (int) Math.round(size[1] * scale));
            Ui.focus(null);
            layout(stack.width, stack.height);
        })));
        form.cells(Component.translatable("skill_atlas.ui.image.texture"), new float[]{7, 2.4f}, texture, pick);
        // Position is limited to ±1,000,000 and width and height to 1 through 4096.
        number(form, "skill_atlas.ui.image.x", image.x, -1_000_000, 1_000_000, value -> image.x = value);
        number(form, "skill_atlas.ui.image.y", image.y, -1_000_000, 1_000_000, value -> image.y = value);
        number(form, "skill_atlas.ui.image.width", image.width, 1, 4096, value -> image.width = value);
        number(form, "skill_atlas.ui.image.height", image.height, 1, 4096, value -> image.height = value);
        Widget preview = new Widget() {
            @Override
            public void render(float pt) {
                ResourceLocation path = ResourceLocation.tryParse(image.texture);
                if (path == null || main.canvas.textureSize(path)[0] <= 0) return;
                // Fits the image into the preview with a 4-unit margin on each side while keeping
                // its aspect ratio; nothing is drawn until the texture has a measurable size.
                float scale = Math.min((w - 8) / image.width, (h - 8) / image.height);
                float width = image.width * scale;
                float height = image.height * scale;
                Gfx.texture(path, x + (w - width) / 2, y + (h - height) / 2, width, height, -1);
            }
        };
        form.full(preview, 80);
        NodeEditorDialog.hint(form, Component.translatable("skill_atlas.ui.image.hint"),
                0xFF5A6478);
        form.finish();
        save = new Button(Component.translatable("skill_atlas.ui.save"), this::save)
                .style(Button.Style.PRIMARY);
        save.enabled = !saving;
        footer(new Button(Component.translatable("skill_atlas.ui.cancel"), this::close), save);
    }

    private void number(Form form, String label, int value, int min, int max, IntConsumer setter) {
        // The filter admits only digits with an optional leading minus, up to 10 characters; the
        // range is checked by valid and onChange.
        TextInput input = new TextInput(String.valueOf(value))
                .max(10).filter(s -> s.matches("-?\\d*"));
        input.valid = s -> NodeEditorDialog.parseInt(s, min, max) != null;
        input.onChange = s -> {
            Integer parsed = NodeEditorDialog.parseInt(s, min, max);
            // Partial or out-of-range text such as "-" leaves the image value unchanged, so the
            // last good value stays while the field is marked invalid.
            if (parsed != null) setter.accept(parsed);
        };
        inputs.add(form.row(Component.translatable(label), input));
    }

    private void save() {
        // Inputs without a validator always pass.
        if (inputs.stream().anyMatch(input ->
                input.valid != null && !input.valid.test(input.text()))) {
            setStatus(Component.translatable("skill_atlas.ui.invalid_fields"), 0xFFE0685A);
            Sounds.error();
            return;
        }
        // A well-formed texture name is still rejected if the canvas can't measure the texture.
        if (main.canvas.textureSize(ResourceLocation.tryParse(image.texture))[0] <= 0) {
            setStatus(Component.translatable("skill_atlas.ui.image.missing_texture"), 0xFFE0685A);
            return;
        }
        Category current = ClientAtlas.definition.categories.get(category);
        if (current == null) {
            setStatus(Component.translatable("skill_atlas.ui.need_category"), 0xFFE0685A);
            return;
        }
        // The edit is applied to a copy, so the client's category object isn't changed here.
        Category next = current.copy();
        // Normalized only now, after validation has passed.
        image.texture = Json.normalizeResource(image.texture);
        if (create) {
            if (next.images.size() >= AtlasDefinition.MAX_IMAGES) {
                setStatus(Component.translatable("skill_atlas.ui.image.limit",
                        AtlasDefinition.MAX_IMAGES), 0xFFE0685A);
                return;
            }
            next.images.add(image.copy());
        } else {
            // An edit replaces the image with the same id; if that id is no longer in the
            // category, the save fails rather than adding the image.
            int index = -1;
            for (int i = 0; i < next.images.size(); i++) {
                if (next.images.get(i).id.equals(image.id)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                setStatus(Component.translatable("skill_atlas.ui.image.missing"), 0xFFE0685A);
                return;
            }
            next.images.set(index, image.copy());
        }
        JsonArray ops = new JsonArray();
        // The whole updated category is sent as one op.
        ops.add(EditOps.categoryOp(next, false));
        // saving and the disabled button block a second submit while the request is pending.
        saving = true;
        save.enabled = false;
        ClientAtlas.edit(ops, result -> {
            // Re-enabled on either outcome, so a failed save can be retried.
            saving = false;
            save.enabled = true;
            if (result.ok()) {
                // Uses the category and image ids stored in the dialog, since the dialog closes
                // right after.
                main.canvas.selectImage(category, image.id);
                close();
            } else {
                setStatus(Names.error(result.key(), result.args()), 0xFFE0685A);
            }
        });
    }
}

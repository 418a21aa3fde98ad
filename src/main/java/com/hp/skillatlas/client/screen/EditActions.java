/*
 * Turns canvas gestures and dialog forms into JSON op arrays sent through ClientAtlas.edit. Static
 * methods act on the shared selection and clipboard. An instance serves one dialog: begin starts a
 * form and forgets earlier inputs, and the helpers add rows whose text inputs are checked, with
 * name fields for text keys writing into a private copy of the atlas texts. save refuses while any
 * input is invalid, then sends the dialog's op along with the text keys it changed. A successful
 * reply closes the dialog.
 */
package com.hp.skillatlas.client.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Button;
import com.hp.skillatlas.client.ui.Dialog;
import com.hp.skillatlas.client.ui.Form;
import com.hp.skillatlas.client.ui.ScrollGroup;
import com.hp.skillatlas.client.ui.Sounds;
import com.hp.skillatlas.client.ui.TextInput;
import com.hp.skillatlas.client.ui.Ui;
import com.hp.skillatlas.data.AtlasTexts;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.Icon;
import com.hp.skillatlas.data.Json;
import com.hp.skillatlas.data.SkillNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.LongConsumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Editor helpers. Static: fresh ids and the canvas' edits of the selection. Per dialog: its form's checked
 * fields, names that are atlas text keys (edited in the player's language) and the save.
 */
public final class EditActions {
    /**
     * Weights passed to Form.cells alongside that many cells.
     */
    static final float[] W2 = {1, 1}, W3 = {3, 2, 1};
    /**
     * Colour of refusal status lines.
     */
    static final int RED = 0xFFE0685A;
    private final Dialog dialog;
    /**
     * Every checked input of the current form; save tests them all.
     */
    private final List<TextInput> inputs = new ArrayList<>();
    /**
     * A copy, so text edits stay in the dialog until save sends them.
     */
    private final AtlasTexts texts = ClientAtlas.definition.texts.copy();
    /**
     * Text keys edited in this dialog; only these go into the texts op.
     */
    private final Set<String> keys = new HashSet<>();
    private Form form;

    EditActions(Dialog dialog) {
        this.dialog = dialog;
    }

    /** prefix, else prefix_2, prefix_3… (prefix cut so the id stays within 64 characters). */
    public static String freshId(String prefix, Set<String> taken) {
        // Cutting to 56 characters leaves 8 for the "_n" suffix. Example: with "pool" and "pool_2"
        // taken, "pool" yields "pool_3".
        String p = prefix.length() > 56 ? prefix.substring(0, 56) : prefix, id = p;
        for (int i = 2; taken.contains(id); i++) id = p + "_" + i;
        return id;
    }

    static MutableComponent label(String field) {
        return Component.translatable("skill_atlas.field." + field);
    }

    static MutableComponent plus(String field) {
        return Component.literal("+ ").append(label(field));
    }

    static Long parse(String s, long min, long max) {
        try {
            long v = Long.parseLong(s.trim());
            // Out-of-range and unparsable text both give null, which callers treat as invalid.
            // Surrounding spaces are allowed.
            return v < min || v > max ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonArray ops(JsonObject... ops) {
        JsonArray a = new JsonArray();
        for (JsonObject o : ops) a.add(o);
        return a;
    }

    // ─── the canvas: refusals show in MainLayer's status line ───

    /** Moves the selected nodes as one edit. */
    static void move(int dx, int dy) {
        JsonArray ops = new JsonArray();
        for (String id : ClientAtlas.SELECTION) {
            // Each node is copied before shifting, so the client's atlas is not changed here. One
            // op goes out per selected node, all in a single array.
            SkillNode n = ClientAtlas.definition.nodes.get(id).copy();
            n.x += dx;
            n.y += dy;
            ops.add(EditOps.nodeOp(n, false));
        }
        ClientAtlas.edit(ops, null);
    }

    /** Deletes the selected nodes, else the selected image. */
    static void delete(Canvas canvas) {
        Category c = ClientAtlas.definition.categories.get(canvas.imageCategory);
        // Nodes take priority, so the image is deleted only when no node is selected. The category
        // is copied, the image removed from the copy, and the whole category sent as an update.
        // Nothing is sent when no image matched.
        if (!ClientAtlas.SELECTION.isEmpty()) {
            ClientAtlas.edit(ops(EditOps.deleteNodesOp(List.copyOf(ClientAtlas.SELECTION))), null);
        } else if (c != null && (c = c.copy()).images.removeIf(i -> i.id.equals(canvas.selectedImage))) {
            ClientAtlas.edit(ops(EditOps.categoryOp(c, false)), null);
        }
    }

    static void copy() {
        // Copies are stored, so later edits to the atlas don't change the clipboard.
        ClientAtlas.clipboard = ClientAtlas.SELECTION.stream().map(id -> ClientAtlas.definition.nodes.get(id).copy()).toList();
    }

    /** Pastes the clipboard into the current category, offset, under fresh ids; requirements among them follow. */
    static void paste() {
        if (ClientAtlas.clipboard.isEmpty() || !ClientAtlas.definition.categories.containsKey(ClientAtlas.category)) return;
        Set<String> taken = new HashSet<>(ClientAtlas.definition.nodes.keySet());
        Map<String, String> ids = new HashMap<>();
        // First pass: picks every new id up front, adding each one to taken so no two clipboard
        // nodes get the same id.
        for (SkillNode n : ClientAtlas.clipboard) {
            ids.put(n.id, freshId(n.id, taken));
            taken.add(ids.get(n.id));
        }
        JsonArray ops = new JsonArray();
        for (SkillNode n : ClientAtlas.clipboard) {
            SkillNode c = n.copy();
            c.id = ids.get(n.id);
            c.category = ClientAtlas.category;
            // Shifted by 24 canvas units, one full node side, so the copies don't sit on the
            // originals.
            c.x += 24;
            c.y += 24;
            // Requirements on other clipboard nodes point to their copies. A requirement naming no
            // existing or pasted node is dropped, while links to existing nodes are kept.
            c.requires.replaceAll(r -> ids.getOrDefault(r, r));
            c.requires.removeIf(r -> !taken.contains(r));
            ops.add(EditOps.nodeOp(c, true));
        }
        // On success, the pasted copies become the selection.
        ClientAtlas.edit(ops, r -> {
            if (r.ok()) {
                ClientAtlas.SELECTION.clear();
                ClientAtlas.SELECTION.addAll(ids.values());
            }
        });
    }

    // ─── a dialog's form ───

    Form begin(ScrollGroup s) {
        // Inputs from an earlier layout are dropped, so save only checks the fields currently
        // built.
        inputs.clear();
        return form = new Form(s, 72);
    }

    /** Applies a change and lays the dialog out again. */
    void rebuild(Runnable change) {
        change.run();
        Ui.focus(null);
        // Lays the dialog out again at its stack's current size.
        dialog.layout(dialog.stack.width, dialog.stack.height);
    }

    Button button(Component label, Runnable change) {
        return new Button(label, () -> rebuild(change));
    }

    Button remove(Component label, List<?> list, Object item) {
        return button(Component.literal("× ").append(label), () -> list.remove(item));
    }

    /** Steps cur to the next of values. */
    <T> Button cycle(Component label, List<T> values, T cur, Consumer<T> set) {
        // Wraps from the last value to the first. A cur not found in values (index -1) steps to
        // the first value.
        return button(label, () -> set.accept(values.get((values.indexOf(cur) + 1) % values.size())));
    }

    Button yesNo(boolean cur, Consumer<Boolean> set) {
        // The values are false then true, so each press flips the flag.
        return cycle(Component.translatable(cur ? "gui.yes" : "gui.no"), List.of(false, true), cur, set);
    }

    <T> Button pick(Component label, Function<Consumer<T>, PickerDialog> picker, Consumer<T> set) {
        // The picked value is applied through rebuild, so the dialog is laid out again afterwards.
        return new Button(label, () -> dialog.stack.push(picker.apply(v -> rebuild(() -> set.accept(v)))));
    }

    /** A checked field; set gets each valid text. */
    TextInput in(String value, Predicate<String> valid, Consumer<String> set) {
        TextInput t = new TextInput(value);
        t.valid = valid;
        t.onChange = s -> {
            // Invalid text stays in the field but never reaches the model. save later refuses it.
            if (valid.test(s)) set.accept(s);
        };
        inputs.add(t);
        return t;
    }

    TextInput num(long value, long min, long max, LongConsumer set) {
        // Parses once to check and once to set, with the same bounds both times.
        return in(String.valueOf(value), s -> parse(s, min, max) != null, s -> set.accept(parse(s, min, max)));
    }

    TextInput row(String field, TextInput t) {
        return form.row(label(field), t);
    }

    void id(String id, Set<String> taken, Consumer<String> set) {
        // A valid id must match Json.ID and must not already be taken.
        row("id", in(id, s -> Json.ID.matcher(s).matches() && !taken.contains(s), set));
    }

    /** A name field; when raw is a key of the atlas texts it edits that key's text in the player's language. */
    void name(String field, String raw, int max, Consumer<String> set) {
        String lang = Minecraft.getInstance().getLanguageManager().getSelected();
        // Decided once when the row is built. For a key, only the player's language entry changes
        // and set is never called, so the model keeps the key.
        boolean key = texts.keys().contains(raw);
        row(field, in(key ? texts.display(raw, lang) : raw, s -> true, s -> {
            if (!key) {
                set.accept(s);
                return;
            }
            Map<String, String> e = texts.entries(raw);
            e.put(lang, s);
            texts.set(raw, e);
            // Recorded so that save sends only the keys that were touched.
            keys.add(raw);
        })).max(max);
    }

    void icon(Icon icon, Consumer<Icon> set) {
        form.cells(label("icon"), W2,
                pick(Component.literal(icon.id), PickerDialog::itemStacks, (PickerDialog.Entry e) -> set.accept(new Icon("item", e.id, e.nbt))),
                pick(label("texture"), PickerDialog::textures, p -> set.accept(new Icon("texture", p, ""))));
    }

    Button[] footer(Runnable delete, Runnable save) {
        Button c = new Button(Component.translatable("skill_atlas.ui.cancel"), dialog::close);
        Button s = new Button(Component.translatable("skill_atlas.ui.save"), save).style(Button.Style.PRIMARY);
        // The delete button appears only when a delete action is given, and it comes first.
        return delete == null ? new Button[]{c, s}
                : new Button[]{new Button(Component.translatable("skill_atlas.ui.delete"), delete).style(Button.Style.DANGER), c, s};
    }

    /** Refuses invalid fields locally, else sends op with the changed texts; success closes and runs ok. */
    void save(JsonObject op, Runnable ok) {
        if (inputs.stream().anyMatch(t -> !t.valid.test(t.text()))) {
            dialog.setStatus(Component.translatable("skill_atlas.ui.invalid_fields"), RED);
            Sounds.error();
            return;
        }
        JsonArray ops = ops(op);
        // Text changes go in the same array, after the dialog's op.
        if (!keys.isEmpty()) ops.add(EditOps.textsOp(texts, keys));
        send(ops, ok);
    }

    void send(JsonArray ops, Runnable ok) {
        ClientAtlas.edit(ops, r -> {
            // A refusal stays in the open dialog as a status line. ok runs only on success, after
            // the dialog closes.
            if (!r.ok()) {
                dialog.setStatus(Names.error(r.key(), r.args()), RED);
                return;
            }
            dialog.close();
            if (ok != null) ok.run();
        });
    }
}

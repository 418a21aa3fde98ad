/*
 * Edit form for either a category or a point pool, whichever is passed non-null. It works on
 * copies, so the atlas is untouched until an op is sent. Whether the op creates or updates is
 * decided once in the constructor by whether the id is already present; only a new entry shows the
 * id field, and only an existing one gets a delete button. Saving goes through EditActions, which
 * checks every field and sends the category or pool op, and a saved category becomes the current
 * one.
 */
package com.hp.skillatlas.client.screen;

import static com.hp.skillatlas.client.screen.EditActions.W2;
import static com.hp.skillatlas.client.screen.EditActions.label;

import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Dialog;
import com.hp.skillatlas.client.ui.Form;
import com.hp.skillatlas.client.ui.ScrollGroup;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.data.RuleType;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;

/** Creates, edits or deletes a category (name, icon) or a point pool (name, color, earn rule, amounts). */
public final class MetaDialog extends Dialog {
    private final Category c;
    private final PointPool p;
    private final boolean create;
    private final EditActions ed = new EditActions(this);

    /** Edits a copy of c, else of p; new when its id is not in the atlas yet. */
    MetaDialog(Category c, PointPool p) {
        super(label(c != null ? "category" : "pool"), 340, 400);
        this.c = c == null ? null : c.copy();
        this.p = p == null ? null : p.copy();
        // Checks against the atlas as it stands when the dialog opens. newCategory and newPool
        // pick ids not yet used, so their dialogs create.
        create = c != null ? !ClientAtlas.definition.categories.containsKey(c.id) : !ClientAtlas.definition.pools.containsKey(p.id);
    }

    static MetaDialog newCategory() {
        Category c = new Category();
        c.id = EditActions.freshId("category", ClientAtlas.definition.categories.keySet());
        return new MetaDialog(c, null);
    }

    static MetaDialog newPool() {
        PointPool p = new PointPool();
        p.id = EditActions.freshId("pool", ClientAtlas.definition.pools.keySet());
        return new MetaDialog(null, p);
    }

    @Override
    protected void build() {
        ScrollGroup s = add(new ScrollGroup());
        s.bounds(contentX(), contentY(), contentW(), contentH());
        Form f = ed.begin(s);
        if (c != null) {
            // The id can only be chosen while creating; an existing entry keeps its id.
            if (create) ed.id(c.id, ClientAtlas.definition.categories.keySet(), v -> c.id = v);
            ed.name("name", c.name, 256, v -> c.name = v);
            ed.icon(c.icon, i -> c.icon = i);
        } else {
            if (create) ed.id(p.id, ClientAtlas.definition.pools.keySet(), v -> p.id = v);
            ed.name("name", p.name, 256, v -> p.name = v);
            // Colour is edited as six hex digits, zero-padded: "3FA9E0" stores 0x3FA9E0.
            ed.row("color", ed.in(String.format("%06X", p.color), v -> v.matches("[0-9a-fA-F]{6}"),
                    v -> p.color = Integer.parseInt(v, 16)));
            f.row(label("method"), ed.cycle(Names.ruleType(p.method), List.of(RuleType.values()), p.method, m -> {
                // Switching to a rule with a different target kind clears the targets, since they
                // were picked for the old kind.
                if (m.targets != p.method.targets) p.targets.clear();
                p.method = m;
            }));
            targets(f);
            // Count and points must be at least 1, while limit and initial may be 0, up to
            // PlayerProgress.MAX_POINTS.
            ed.row("count", ed.num(p.count, 1, 1_000_000_000, v -> p.count = (int) v));
            ed.row("points", ed.num(p.points, 1, 1_000_000_000, v -> p.points = v));
            ed.row("limit", ed.num(p.limit, 0, PlayerProgress.MAX_POINTS, v -> p.limit = v));
            ed.row("initial", ed.num(p.initial, 0, PlayerProgress.MAX_POINTS, v -> p.initial = v));
            // The hostile switch is offered only for kill rules.
            if (p.method == RuleType.KILL) {
                f.row(label("hostile"), ed.yesNo(p.hostile, b -> p.hostile = b));
            }
        }
        f.finish();
        Runnable delete, save;
        if (c != null) {
            delete = () -> ed.send(EditActions.ops(EditOps.deleteOp("delete_category", c.id)), null);
            // After a successful save, the new or edited category is shown.
            save = () -> ed.save(EditOps.categoryOp(c, create), () -> ClientAtlas.category = c.id);
        } else {
            delete = () -> ed.send(EditActions.ops(EditOps.deleteOp("delete_pool", p.id)), null);
            save = () -> ed.save(EditOps.poolOp(p, create), null);
        }
        // No delete button is shown while creating.
        footer(ed.footer(create ? null : delete, save));
    }

    /** Pickers for the rule's target kind (and its tags), then one removable row per target. */
    private void targets(Form f) {
        RuleType.TargetKind k = p.method.targets;
        if (k == RuleType.TargetKind.NONE) return;
        // Every kind other than entity, block and item uses the advancement picker and has no tag
        // picker.
        Function<Consumer<String>, PickerDialog> one = switch (k) {
            case ENTITY -> PickerDialog::entities;
            case BLOCK -> PickerDialog::blocks;
            case ITEM -> PickerDialog::items;
            default -> PickerDialog::advancements;
        }, tags = switch (k) {
            case ENTITY -> cb -> PickerDialog.tags(Registries.ENTITY_TYPE, cb);
            case BLOCK -> cb -> PickerDialog.tags(Registries.BLOCK, cb);
            case ITEM -> cb -> PickerDialog.tags(Registries.ITEM, cb);
            default -> null;
        };
        f.cells(label("targets"), W2, ed.pick(Component.literal("+"), one, p.targets::add),
                tags == null ? new Widget() : ed.pick(label("tag"), tags, p.targets::add));
        // Each row removes its target when pressed, and the form is rebuilt.
        for (String t : p.targets) f.row(Component.empty(), ed.remove(Names.target(p.method, t), p.targets, t));
    }
}

/*
 * A dialog that edits one skill node and sends it as a single create or update op. create opens it
 * for a fresh node placed at a canvas point. build lays every field into a Form inside a
 * ScrollGroup, and each widget's callback writes straight into the node held in n. The footer's
 * save sends EditOps.nodeOp(n, create); delete, offered only for existing nodes, sends a
 * delete_nodes op. Levels, item costs and rewards are edited in place, with reward laying out the
 * rows of one reward.
 */
package com.hp.skillatlas.client.screen;

import static com.hp.skillatlas.client.screen.EditActions.W2;
import static com.hp.skillatlas.client.screen.EditActions.W3;
import static com.hp.skillatlas.client.screen.EditActions.label;
import static com.hp.skillatlas.client.screen.EditActions.plus;

import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Dialog;
import com.hp.skillatlas.client.ui.Form;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.ScrollGroup;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.ItemCost;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.Reward;
import com.hp.skillatlas.data.RewardOperation;
import com.hp.skillatlas.data.RewardType;
import com.hp.skillatlas.data.SkillLevel;
import com.hp.skillatlas.data.SkillNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Edits a copy of a node: id (new nodes), texts, icon, category, position, requirements, levels with costs and rewards. */
public final class NodeEditorDialog extends Dialog {
    /**
     * The node being edited; every callback set up in build writes into it, and the footer's save
     * sends it.
     */
    private final SkillNode n;
    /**
     * True for a node not yet in the definition: shows the id row, hides delete and makes save a
     * create_node op.
     */
    private final boolean create;
    private final EditActions ed = new EditActions(this);

    NodeEditorDialog(SkillNode node, boolean create) {
        super(label("node"), 360, 400);
        n = node.copy();
        this.create = create;
    }

    /** A new node of the current category at a canvas point. */
    static void create(MainLayer main, int x, int y) {
        // A node whose category is missing from the definition would be refused by
        // AtlasDefinition.validate, so creation stops here with an error instead.
        if (!ClientAtlas.definition.categories.containsKey(ClientAtlas.category)) {
            main.error(Component.translatable("skill_atlas.ui.need_category"));
            return;
        }
        SkillNode n = new SkillNode();
        n.id = EditActions.freshId("node", ClientAtlas.definition.nodes.keySet());
        n.category = ClientAtlas.category;
        n.x = x;
        n.y = y;
        // validate refuses a node with no levels, so a new node starts with one empty level.
        n.levels.add(new SkillLevel());
        main.stack.push(new NodeEditorDialog(n, true));
    }

    /** A wrapped hint row. */
    public static void hint(Form form, Component text, int argb) {
        // The row height is fixed once here, at 10px per line as wrapped to 280px; render wraps
        // again at the widget's own width w on every frame.
        form.full(new Widget() {
            @Override
            public void render(float pt) {
                int i = 0;
                for (FormattedCharSequence line : Gfx.wrap(text, w)) Gfx.text(line, x, y + 10 * i++, argb, false);
            }
        }, 10 * Gfx.wrap(text, 280).size());
    }

    /** The number in [min, max], or null. */
    public static Integer parseInt(String s, int min, int max) {
        // min and max are ints, so a value inside them fits and intValue loses nothing.
        Long v = EditActions.parse(s, min, max);
        return v == null ? null : v.intValue();
    }

    @Override
    protected void build() {
        ScrollGroup s = add(new ScrollGroup());
        s.bounds(contentX(), contentY(), contentW(), contentH());
        Form f = ed.begin(s);
        // Only new nodes get an id row; an existing node keeps its id, which the update op uses to
        // find it.
        if (create) ed.id(n.id, ClientAtlas.definition.nodes.keySet(), v -> n.id = v);
        ed.name("name", n.name, 256, v -> n.name = v);
        ed.name("description", n.description, 4096, v -> n.description = v);
        ed.icon(n.icon, i -> n.icon = i);
        f.row(label("category"), ed.cycle(Names.category(ClientAtlas.definition.categories.get(n.category)),
                List.copyOf(ClientAtlas.definition.categories.keySet()), n.category, c -> n.category = c));
        ed.row("x", ed.num(n.x, -1_000_000, 1_000_000, v -> n.x = (int) v));
        ed.row("y", ed.num(n.y, -1_000_000, 1_000_000, v -> n.y = (int) v));
        // The picker hides this node and nodes it already requires, matching validate, which
        // refuses a node that requires itself; the chosen id is appended to requires.
        f.row(label("requires"), ed.<String>pick(Component.literal("+"),
                cb -> PickerDialog.nodes(o -> !o.id.equals(n.id) && !n.requires.contains(o.id), cb), n.requires::add));
        // One row per requirement, each with a button that removes that id from requires.
        for (String r : n.requires) f.row(Component.empty(), ed.remove(Names.nodeById(r), n.requires, r));
        // The empty pool comes first: a level with pool "" is paid in experience points (see
        // AtlasLogic.state), and validate accepts it without a matching pool.
        List<String> pools = new ArrayList<>(List.of(""));
        pools.addAll(ClientAtlas.definition.pools.keySet());
        for (SkillLevel l : n.levels) {
            // The header numbers levels from 1 by list position; weights {4, 1} give an empty
            // filler four fifths of the row and the remove button the rest.
            f.cells(label("level").append(" " + (n.levels.indexOf(l) + 1)), new float[]{4, 1}, new Widget(),
                    ed.remove(Component.empty(), n.levels, l));
            f.cells(label("cost"), W2, ed.cycle(Names.pool(l.pool), pools, l.pool, p -> l.pool = p),
                    ed.num(l.cost, 0, PlayerProgress.MAX_POINTS, v -> l.cost = v));
            for (ItemCost c : l.items) {
                // Picking a stack replaces both the item id and its nbt together; the count is
                // bounded to 1..10000.
                f.cells(label("item"), W3, ed.pick(Names.item(c), PickerDialog::itemStacks, (PickerDialog.Entry e) -> {
                    c.item = e.id;
                    c.nbt = e.nbt;
                }), ed.num(c.count, 1, 10_000, v -> c.count = (int) v), ed.remove(Component.empty(), l.items, c));
            }
            for (Reward r : l.rewards) reward(f, l, r);
            // New item costs start at count 1 and new rewards as a default Reward.
            f.cells(Component.empty(), W2, ed.pick(plus("item"), PickerDialog::itemStacks,
                    (PickerDialog.Entry e) -> l.items.add(new ItemCost(e.id, e.nbt, 1))),
                    ed.button(plus("reward"), () -> l.rewards.add(new Reward())));
        }
        f.row(Component.empty(), ed.button(plus("level"), () -> n.levels.add(new SkillLevel())));
        f.finish();
        // A null delete action leaves new nodes without delete; save sends create_node or
        // update_node, and EditOps.apply refuses a create whose id already exists and an update
        // whose id is missing.
        footer(ed.footer(create ? null : () -> ed.send(EditActions.ops(EditOps.deleteNodesOp(List.of(n.id))), null),
                () -> ed.save(EditOps.nodeOp(n, create), null)));
    }

    /** Type, target (picker or command text) and the type's numbers. */
    private void reward(Form f, SkillLevel l, Reward r) {
        // Attribute and effect rewards pick their target from a list; command rewards take free
        // text of up to 1024 characters.
        boolean attribute = r.type == RewardType.ATTRIBUTE;
        Consumer<String> target = t -> r.target = t;
        // Changing the type goes through r.switchType rather than a plain assignment to r.type.
        f.cells(label("reward"), W3, ed.cycle(Names.rewardType(r.type), List.of(RewardType.values()), r.type, r::switchType),
                r.type == RewardType.COMMAND ? ed.in(r.target, t -> true, target).max(1024)
                        : ed.pick(attribute ? Names.attribute(r.target) : Names.effect(r.target),
                        attribute ? PickerDialog::attributes : PickerDialog::effects, target),
                ed.remove(Component.empty(), l.rewards, r));
        if (attribute) {
            // The amount field accepts only text that amount parses; operation cycles through
            // every RewardOperation.
            f.cells(label("amount"), W2, ed.in(Names.number(r.amount), t -> amount(t) != null, t -> r.amount = amount(t)),
                    ed.cycle(Names.operation(r.operation), List.of(RewardOperation.values()), r.operation, o -> r.operation = o));
        } else if (r.type == RewardType.EFFECT) {
            ed.row("amplifier", ed.num(r.amplifier, 0, 255, v -> r.amplifier = (int) v));
            ed.row("duration", ed.num(r.duration, 1, 1_000_000, v -> r.duration = (int) v));
            ed.row("interval", ed.num(r.interval, 1, 72_000, v -> r.interval = (int) v));
            f.row(label("particles"), ed.yesNo(r.particles, b -> r.particles = b));
            f.row(label("icon"), ed.yesNo(r.icon, b -> r.icon = b));
        }
    }

    /**
     * Parses a reward amount, returning null for text that is not a number or whose magnitude
     * exceeds 1e6: "-3.5" gives -3.5, "2e6" gives null, and "NaN" gives null because any
     * comparison with NaN is false.
     */
    private static Double amount(String s) {
        try {
            double d = Double.parseDouble(s);
            return Math.abs(d) <= 1e6 ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

package com.hp.skillatlas.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hp.skillatlas.ItemCosts;
import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.AtlasTexts;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.ExperienceMath;
import com.hp.skillatlas.data.ItemCost;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.data.SkillNode;
import com.hp.skillatlas.network.LearnPacket;
import com.hp.skillatlas.network.Payload;
import com.hp.skillatlas.network.ResultPacket;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;

/** Single client-side container for the synchronized atlas and local player progress. */
public final class ClientAtlas {
    private ClientAtlas() {
    }

    /** Remembered editor view (pan/zoom) per category, so switching back restores the canvas. */
    public static final class View {
        public float panX;
        public float panY;
        public float zoom = 1f;
        public boolean initialized;
    }

    /** One undo step: the pre-edit state of every entity an edit changed (null = did not exist). */
    private static final class Undo {
        final Map<String, SkillNode> nodes = new LinkedHashMap<>();
        final Map<String, Category> categories = new LinkedHashMap<>();
        final Map<String, PointPool> pools = new LinkedHashMap<>();
        final AtlasTexts texts = new AtlasTexts();
        final Set<String> keys = new LinkedHashSet<>();
        List<String> order;

        boolean isEmpty() {
            return nodes.isEmpty() && categories.isEmpty() && pools.isEmpty() && order == null && keys.isEmpty();
        }
    }

    public static AtlasDefinition definition = new AtlasDefinition();
    public static PlayerProgress progress = new PlayerProgress();
    /** Definition revision the client mirrors; {@link Long#MIN_VALUE} before first sync. */
    public static long revision = Long.MIN_VALUE;
    public static boolean ready;
    public static boolean locked;
    /** Granted by the server. */
    public static boolean canEdit;
    public static boolean editMode;

    /** Bumped whenever the definition changes; lets screens rebuild cached state. */
    public static int version;

    public static int progressVersion;

    public static String category = "";

    /** View states keyed by category id; lives for the session, wiped on reset. */
    public static final Map<String, View> VIEWS = new HashMap<>();

    /** Editor selection; reconciled against the definition whenever it changes. */
    public static final Set<String> SELECTION = new LinkedHashSet<>();

    /** Editor node clipboard; not synchronized. */
    public static List<SkillNode> clipboard = new ArrayList<>();

    /**
     * Pending edit callbacks keyed by request id. Each is removed when its result arrives, and
     * reset drops them all, so a callback never fires after a reset.
     */
    private static final Map<Integer, Consumer<ResultPacket>> CALLBACKS = new HashMap<>();
    private static int nextRequest = 1;
    /**
     * Stops repeated resync requests. It stays set until a full sync arrives or the state is
     * reset.
     */
    private static boolean resyncRequested;

    public static final int MAX_UNDO = 50;
    /**
     * Undo steps with the newest at the tail, capped at MAX_UNDO.
     */
    private static final Deque<Undo> UNDO = new ArrayDeque<>();

    /**
     * Copy of the synchronized definition as of the last change. Each edit diffs against it
     * to learn the pre-edit state.
     */
    private static AtlasDefinition baseline = new AtlasDefinition();

    /** Baseline as of the last applied patch, paired with {@link #lastPatch} for remembering. */
    private static AtlasDefinition patchBefore;

    /**
     * The patch applied most recently. It is cleared after every result and on full sync, so only
     * a patch that arrives before its edit's result can become an undo step.
     */
    private static JsonObject lastPatch;

    /** Whether the local inventory holds the given costs. */
    public static boolean hasItems(List<ItemCost> costs) {
        var player = Minecraft.getInstance().player;
        // Without a player, only an empty cost list counts as held.
        return player == null ? costs.isEmpty() : ItemCosts.has(player.getInventory(), costs);
    }

    public static int[] ownedItems(List<ItemCost> costs) {
        var player = Minecraft.getInstance().player;
        // One count per cost, in order; all zeros without a player.
        return player == null ? new int[costs.size()] : ItemCosts.owned(player.getInventory(), costs);
    }

    /** Counter that ticks whenever the local inventory changes. */
    public static int inventoryStamp() {
        var player = Minecraft.getInstance().player;
        return player == null ? 0 : player.getInventory().getTimesChanged();
    }

    /** Experience points the player could spend now (levels rebuilt into points). */
    public static long experiencePoints() {
        var player = Minecraft.getInstance().player;
        return player == null ? 0
                : ExperienceMath.available(player.experienceLevel, player.experienceProgress,
                player.getXpNeededForNextLevel());
    }

    public static void reset() {
        definition = new AtlasDefinition();
        progress = new PlayerProgress();
        revision = Long.MIN_VALUE;
        ready = false;
        locked = false;
        canEdit = false;
        editMode = false;
        category = "";
        VIEWS.clear();
        SELECTION.clear();
        CALLBACKS.clear();
        resyncRequested = false;
        UNDO.clear();
        baseline = new AtlasDefinition();
        patchBefore = null;
        lastPatch = null;
        version++;
        progressVersion++;
    }

    /** The remembered editor view for a category (created on first access). */
    public static View view(String cat) {
        return VIEWS.computeIfAbsent(cat, k -> new View());
    }

    /**
     * Replaces the definition wholesale and clears the patch pairing, so a full sync is never
     * recorded as an undo step.
     */
    public static void onFull(JsonObject json) {
        try {
            definition = AtlasDefinition.fromJson(json.getAsJsonObject("definition"));
            revision = json.get("revision").getAsLong();
            locked = json.get("locked").getAsBoolean();
            ready = true;
            resyncRequested = false;
            lastPatch = null;
            patchBefore = null;
            changed();
            SkillAtlas.LOGGER.debug("Received full skill atlas revision {} with {} nodes", revision, definition.nodes.size());
        } catch (RuntimeException e) {
            SkillAtlas.LOGGER.error("Failed to read skill atlas definition from server: {}", e.toString());
        }
    }

    public static void onPatch(JsonObject json) {
        long rev = json.get("revision").getAsLong();
        // A patch must follow the mirrored revision by exactly one; revision 7 accepts only 8. A
        // gap, or any patch before the first full sync, asks for a resync instead.
        if (!ready || rev != revision + 1) {
            SkillAtlas.LOGGER.debug("Skill atlas patch revision {} does not follow {}, requesting resync", rev, revision);
            requestResync();
            return;
        }
        try {
            int previousNodes = definition.nodes.size();
            // The patch is applied to a copy, so a failing patch leaves the current definition
            // untouched.
            var next = definition.copy();
            EditOps.applyPatch(next, json);
            // The baseline still holds the pre-patch state here. changed() then moves the baseline
            // to the post-patch state, and remember() diffs the two.
            patchBefore = baseline;
            lastPatch = json;
            definition = next;
            revision = rev;
            changed();
            SkillAtlas.LOGGER.debug("Applied skill atlas patch revision {}: node count {} -> {}",
                    revision, previousNodes, definition.nodes.size());
        } catch (RuntimeException e) {
            SkillAtlas.LOGGER.warn("Failed to apply skill atlas patch: {}", e.toString());
            requestResync();
        }
    }

    /**
     * Falls back to the first category in map order, or to "" when there are none.
     */
    private static void changed() {
        if (!definition.categories.containsKey(category)) {
            category = "";
            if (!definition.categories.isEmpty()) {
                category = definition.categories.keySet().iterator().next();
            }
        }
        // Drop selected nodes that no longer exist.
        SELECTION.removeIf(id -> !definition.nodes.containsKey(id));
        // Refreshed after every change. remember() and undo() read it as the current synced state.
        baseline = definition.copy();
        if (locked || !canEdit) {
            editMode = false;
        }
        version++;
    }

    public static void onProgress(PlayerProgress p, boolean edit) {
        progress = p;
        canEdit = edit;
        // Edit mode is turned off as soon as permission is lost or the atlas is locked.
        if (!edit || locked) {
            editMode = false;
        }
        progressVersion++;
    }

    public static void requestResync() {
        if (resyncRequested) {
            return;
        }
        resyncRequested = true;
        sendSmall(Payload.RESYNC);
    }

    public static void requestProgress() {
        sendSmall(Payload.PROGRESS);
    }

    private static void sendSmall(byte kind) {
        for (Payload p : Payload.split(kind, new JsonObject(), Payload.TO_SERVER_CHUNK)) {
            PacketDistributor.sendToServer(p);
        }
    }

    /** Sends an operation request; the result arrives via {@link #onResult} keyed by id. */
    public static int edit(JsonArray ops, Consumer<ResultPacket> callback) {
        return edit(ops, callback, true);
    }

    /** Sends an operation request; undoable edits are remembered for undo. */
    public static int edit(JsonArray ops, Consumer<ResultPacket> callback, boolean undoable) {
        int id = nextRequest++;
        CALLBACKS.put(id, r -> {
            // This runs before onResult clears the pairing. A step is recorded only for an
            // accepted edit whose patch arrived before its result.
            if (undoable && r.ok() && lastPatch != null && patchBefore != null) {
                remember(patchBefore, lastPatch);
            }
            if (callback != null) {
                callback.accept(r);
            }
        });
        for (Payload p : Payload.split(Payload.EDIT, EditOps.request(id, ops), Payload.TO_SERVER_CHUNK)) {
            PacketDistributor.sendToServer(p);
        }
        return id;
    }

    public static void onResult(ResultPacket r) {
        // Unknown or already handled request ids are ignored.
        Consumer<ResultPacket> cb = CALLBACKS.remove(r.request());
        if (cb != null) {
            cb.accept(r);
        }
        lastPatch = null;
        patchBefore = null;
    }

    /**
     * Shared diff helper: sets {@code differs[0]} when the two states differ and returns a copy
     * of {@code before} (null when it did not exist).
     */
    private static <T> T changedFrom(T before, T after, Function<T, Object> json,
                                     Function<T, T> copy, boolean[] differs) {
        // Two nulls count as unchanged; otherwise the JSON forms are compared.
        differs[0] = before == null || after == null
                ? before != after
                : !json.apply(before).equals(json.apply(after));
        return before == null ? null : copy.apply(before);
    }

    /**
     * Records the pre-patch state of every node the patch names. Categories, pools and their order
     * are recorded only when the patch sets "meta".
     */
    private static void remember(AtlasDefinition before, JsonObject patch) {
        Undo u = new Undo();
        boolean[] differs = new boolean[1];
        JsonObject nodes = patch.getAsJsonObject("nodes");
        if (nodes != null) {
            for (String id : nodes.keySet()) {
                SkillNode b = changedFrom(before.nodes.get(id), baseline.nodes.get(id),
                        SkillNode::toJson, SkillNode::copy, differs);
                if (differs[0]) u.nodes.put(id, b); // absent from before = created
            }
        }
        if (patch.has("meta") && patch.get("meta").getAsBoolean()) {
            // Categories and pools are compared as well, so an undo only restores the
            // entries that actually changed.
            var ids = new LinkedHashSet<>(before.categories.keySet());
            ids.addAll(baseline.categories.keySet());
            for (String id : ids) {
                Category b = changedFrom(before.categories.get(id), baseline.categories.get(id),
                        Category::toJson, Category::copy, differs);
                if (differs[0]) u.categories.put(id, b);
            }
            ids = new LinkedHashSet<>(before.pools.keySet());
            ids.addAll(baseline.pools.keySet());
            for (String id : ids) {
                PointPool b = changedFrom(before.pools.get(id), baseline.pools.get(id),
                        PointPool::toJson, PointPool::copy, differs);
                if (differs[0]) u.pools.put(id, b);
            }
            // The category order is kept only when the key order actually changed.
            List<String> order = new ArrayList<>(before.categories.keySet());
            if (!order.equals(new ArrayList<>(baseline.categories.keySet()))) {
                u.order = order;
            }
        }
        JsonObject texts = patch.getAsJsonObject("texts");
        if (texts != null) {
            u.keys.addAll(texts.keySet());
        }
        // Text keys referenced by the restored entities are captured too.
        AtlasDefinition restored = new AtlasDefinition();
        u.nodes.forEach((id, n) -> { if (n != null) restored.nodes.put(id, n); });
        u.categories.forEach((id, c) -> { if (c != null) restored.categories.put(id, c); });
        u.pools.forEach((id, p) -> { if (p != null) restored.pools.put(id, p); });
        AtlasTexts.collect(restored, u.keys);
        // Takes each key's entries from the pre-edit texts, so undo restores the old wording.
        for (String key : u.keys) {
            u.texts.set(key, before.texts.entries(key));
        }
        if (u.isEmpty()) {
            // Nothing changed; record no step.
            return;
        }
        UNDO.addLast(u);
        // Beyond MAX_UNDO (50) steps, the oldest are dropped.
        while (UNDO.size() > MAX_UNDO) {
            UNDO.removeFirst();
        }
        SkillAtlas.LOGGER.debug("Recorded undo step: {} nodes, {} categories, {} pools, {} text keys, {} steps stored",
                u.nodes.size(), u.categories.size(), u.pools.size(), u.keys.size(), UNDO.size());
    }

    public static boolean canUndo() {
        return !UNDO.isEmpty();
    }

    /** Replays the most recent step against the current synced state; false if nothing to undo. */
    public static boolean undo(Consumer<ResultPacket> callback) {
        // The step is removed before sending, so a rejected undo is not retried by the next call.
        Undo u = UNDO.pollLast();
        if (u == null) {
            return false;
        }
        // Plan against the current synced state: restore pools and categories first, then
        // nodes, then delete whatever the step created.
        AtlasDefinition cur = baseline;
        JsonArray ops = new JsonArray();
        u.pools.forEach((id, p) -> {
            // The flag is true when the entity no longer exists, so the operation recreates it.
            if (p != null) ops.add(EditOps.poolOp(p, !cur.pools.containsKey(id)));
        });
        u.categories.forEach((id, c) -> {
            if (c != null) ops.add(EditOps.categoryOp(c, !cur.categories.containsKey(id)));
        });
        if (u.order != null) {
            ops.add(EditOps.orderCategoriesOp(u.order));
        }
        List<String> removed = new ArrayList<>();
        u.nodes.forEach((id, n) -> {
            if (n != null) {
                ops.add(EditOps.nodeOp(n, !cur.nodes.containsKey(id)));
            } else if (cur.nodes.containsKey(id)) {
                removed.add(id); // deleted together in one op
            }
        });
        if (!removed.isEmpty()) {
            ops.add(EditOps.deleteNodesOp(removed));
        }
        u.categories.forEach((id, c) -> {
            if (c == null && cur.categories.containsKey(id)) {
                ops.add(EditOps.deleteOp("delete_category", id));
            }
        });
        u.pools.forEach((id, p) -> {
            if (p == null && cur.pools.containsKey(id)) {
                ops.add(EditOps.deleteOp("delete_pool", id));
            }
        });
        if (!u.keys.isEmpty()) {
            ops.add(EditOps.textsOp(u.texts, u.keys));
        }
        SkillAtlas.LOGGER.debug("Undoing edit with {} ops, {} steps left", ops.size(), UNDO.size());
        // Not undoable, so replaying a step never pushes a new step.
        edit(ops, callback, false);
        return true;
    }

    public static void learn(String node) {
        PacketDistributor.sendToServer(new LearnPacket(node));
    }

    public static List<SkillNode> nodesIn(String cat) {
        return definition.nodesIn(cat);
    }
}

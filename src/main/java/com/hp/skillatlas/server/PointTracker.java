/*
 * Turns gameplay events into progress on configured point pools. rebuild compiles each pool's
 * target strings into a set of plain ids and a list of tags, grouped by the pool's rule type in
 * the shared static RULES map. Each event method first filters out players who cannot earn points.
 * It then tests the event's registry id or tags against every compiled pool of its rule type and
 * sends each match to progress. progress adds to a per-pool counter, turns every full counter
 * target into pool points, caps the result by the pool limit and marks the saved data dirty and
 * the player for sync. Until rebuild has run, RULES is empty and no event awards anything.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.AtlasConfig;
import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.data.RuleType;
import com.hp.skillatlas.data.Texts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.FakePlayer;

/** Awards point pools from gameplay events. */
public final class PointTracker {
    /** A pool with its target rule pre-compiled: plain ids match directly, tags via predicates. */
    private record Compiled(PointPool pool, Set<ResourceLocation> ids, List<ResourceLocation> tags) {
        /**
         * An empty id set and an empty tag list together mean the pool accepts any target.
         * Otherwise a plain id hit wins first, and each tag is then tested through the caller's
         * predicate. For example, targets "minecraft:zombie" and "#minecraft:skeletons" accept a
         * zombie by id and a skeleton by tag.
         */
        boolean matches(ResourceLocation id, Predicate<ResourceLocation> tag) {
            if (ids.isEmpty() && tags.isEmpty()) {
                return true;
            }
            if (id != null && ids.contains(id)) {
                return true;
            }
            for (ResourceLocation t : tags) {
                if (tag.test(t)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Holds rule type to compiled pools. rebuild replaces the whole contents, and the event
     * methods only read it.
     */
    private static final Map<RuleType, List<Compiled>> RULES = new EnumMap<>(RuleType.class);

    private PointTracker() {
    }

    /** Compiles the pools of a definition. */
    public static void rebuild(AtlasDefinition d) {
        // Clearing first means pools dropped from the new definition stop awarding at once.
        RULES.clear();
        for (PointPool p : d.pools.values()) {
            Set<ResourceLocation> ids = new HashSet<>();
            List<ResourceLocation> tags = new ArrayList<>();
            for (String t : p.targets) {
                // A leading "#" marks a tag: "#minecraft:logs" becomes the tag minecraft:logs.
                // Anything else is a single registry id.
                if (t.startsWith("#")) {
                    tags.add(ResourceLocation.parse(t.substring(1)));
                } else {
                    ids.add(ResourceLocation.parse(t));
                }
            }
            // Pools sharing a method are kept in the order the definition's pool map yields them.
            RULES.computeIfAbsent(p.method, k -> new ArrayList<>()).add(new Compiled(p, ids, tags));
        }
    }

    private static List<Compiled> rules(RuleType type) {
        return RULES.getOrDefault(type, Collections.emptyList());
    }

    /**
     * Creative and spectator players only count when the COUNT_CREATIVE config option is on.
     */
    private static boolean counts(ServerPlayer player) {
        // Fake players never earn points.
        return !(player instanceof FakePlayer)
                && (AtlasConfig.COUNT_CREATIVE.get() || !(player.isCreative() || player.isSpectator()));
    }

    /**
     * Each matching pool gains one counter unit per kill.
     */
    public static void kill(ServerPlayer player, LivingEntity victim) {
        if (rules(RuleType.KILL).isEmpty() || !counts(player)) {
            return;
        }
        EntityType<?> type = victim.getType();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        boolean hostile = victim instanceof Enemy;
        SkillAtlas.LOGGER.debug("Kill tracked: player={}, entity={}, hostile={}",
                player.getGameProfile().getName(), id, hostile);
        for (Compiled c : rules(RuleType.KILL)) {
            // Pools flagged hostileOnly ignore victims that do not implement Enemy, even when the
            // id or a tag would match.
            if (c.pool.hostileOnly() && !hostile) {
                continue;
            }
            if (c.matches(id, t -> type.is(TagKey.create(Registries.ENTITY_TYPE, t)))) {
                progress(player, c.pool, 1);
            }
        }
    }

    /**
     * Air states are ignored, so breaking nothing never reaches a catch-all pool.
     */
    public static void mine(ServerPlayer player, BlockState state) {
        if (rules(RuleType.MINE).isEmpty() || state.isAir() || !counts(player)) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        for (Compiled c : rules(RuleType.MINE)) {
            if (c.matches(id, t -> state.is(TagKey.create(Registries.BLOCK, t)))) {
                progress(player, c.pool, 1);
            }
        }
    }

    /**
     * The caller picks the rule type, so one method serves every item-based rule. The amount is
     * the stack count, so a stack of 16 adds 16 counter units.
     */
    public static void item(ServerPlayer player, RuleType type, ItemStack stack) {
        if (rules(type).isEmpty() || stack.isEmpty() || !counts(player)) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        for (Compiled c : rules(type)) {
            if (c.matches(id, t -> stack.is(TagKey.create(Registries.ITEM, t)))) {
                progress(player, c.pool, stack.getCount());
            }
        }
    }

    /**
     * There is no early exit on an empty rule list; the loop simply finds no pools.
     */
    public static void harvest(ServerPlayer player, BlockState state) {
        if (!counts(player)) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        for (Compiled c : rules(RuleType.HARVEST)) {
            if (c.matches(id, t -> state.is(TagKey.create(Registries.BLOCK, t)))) {
                progress(player, c.pool, 1);
            }
        }
    }

    /**
     * A catch adds one unit per pool when at least one non-empty drop matches, however many drops
     * match. A catch whose drops are all empty is ignored entirely.
     */
    public static void fish(ServerPlayer player, List<ItemStack> drops) {
        if (!counts(player) || drops.stream().allMatch(ItemStack::isEmpty)) {
            return;
        }
        for (Compiled c : rules(RuleType.FISH)) {
            boolean matches = drops.stream().filter(stack -> !stack.isEmpty()).anyMatch(stack ->
                    c.matches(BuiltInRegistries.ITEM.getKey(stack.getItem()),
                            t -> stack.is(TagKey.create(Registries.ITEM, t))));
            if (matches) {
                progress(player, c.pool, 1);
            }
        }
    }

    /**
     * With no targets a pool fires for every displayed advancement; with targets it only
     * listens to those specific advancement ids.
     */
    public static void advancement(ServerPlayer player, ResourceLocation id, boolean displayed) {
        // Only plain ids are consulted here. A pool whose targets are all tags has an empty id set
        // and takes the untargeted branch.
        if (rules(RuleType.ADVANCEMENT).isEmpty() || !counts(player)) {
            return;
        }
        for (Compiled c : rules(RuleType.ADVANCEMENT)) {
            if (c.ids.isEmpty()) {
                if (displayed) {
                    progress(player, c.pool, 1);
                }
                continue;
            }
            if (c.ids.contains(id)) {
                progress(player, c.pool, 1);
            }
        }
    }

    /**
     * Each call adds one counter unit to every playtime pool.
     */
    public static void second(ServerPlayer player) {
        if (rules(RuleType.PLAYTIME).isEmpty() || !counts(player)) {
            return;
        }
        for (Compiled c : rules(RuleType.PLAYTIME)) {
            progress(player, c.pool, 1);
        }
    }

    /**
     * Returns early while no server is available, and for zero or negative distances. Otherwise
     * the distance in centimeters is the counter amount for every movement pool.
     */
    public static void movement(ServerPlayer player, int centimeters) {
        if (AtlasServer.server() == null || centimeters <= 0 || rules(RuleType.MOVEMENT).isEmpty() || !counts(player)) {
            return;
        }
        for (Compiled c : rules(RuleType.MOVEMENT)) {
            progress(player, c.pool, centimeters);
        }
    }

    /**
     * Worked example: counter 7, amount 5, counterTarget 10, points 2 gives total 12, gain 12 / 10
     * * 2 = 2, and a stored counter of 2. With limit 5 and 4 already awarded, the gain drops to 1.
     * Once the limit is reached, the method returns before touching the counter.
     */
    private static void progress(ServerPlayer player, PointPool pool, long amount) {
        PlayerProgress p = AtlasServer.progress(player);
        long awarded = p.awarded(pool.id);
        if (pool.limit > 0 && awarded >= pool.limit) {
            return;
        }
        long total = p.counter(pool.id) + amount;
        long target = pool.counterTarget();
        long gain = total / target * pool.points;
        // Keeping only the remainder carries partial progress over to the next event.
        p.setCounter(pool.id, total % target);
        if (pool.limit > 0) {
            gain = Math.min(gain, pool.limit - awarded);
        }
        // Dirty and sync are set even when the gain is zero, because the counter itself changed.
        AtlasServer.data().setDirty();
        AtlasServer.markSync(player);
        if (gain <= 0) {
            return;
        }
        // The gain is added both to the pool's points and to the awarded total, which is the
        // figure the limit check reads.
        p.addPoints(pool.id, gain);
        p.addAwarded(pool.id, gain);
        if (AtlasConfig.NOTIFY_POINTS.get()) {
            // Translate the pool name for the player's language on the server, then color it.
            Component name = Texts.component(AtlasServer.definition().texts.display(pool.name, player.getLanguage()), pool.id)
                    .withStyle(s -> s.withColor(pool.color));
            // Passing true to displayClientMessage shows the text on the action bar instead of in
            // chat.
            player.displayClientMessage(Component.translatable("skill_atlas.message.points_gained", gain, name), true);
        }
    }
}

/*
 * Turns atlas data (nodes, categories, pools, earn rules, rewards, node states and server error
 * keys) into display Components and plain strings for the client UI. Ids are looked up in
 * ClientAtlas.definition or the game's built-in registries. An id that doesn't resolve in those
 * lookups is shown as a literal of the raw id instead of failing. Numbers are rounded to three
 * decimals before formatting, and most text is built from translation keys formed by appending an
 * enum key or id to a fixed prefix. All members are static and the constructor is private.
 */
package com.hp.skillatlas.client;

import com.hp.skillatlas.ItemCosts;
import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.data.AtlasLogic;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.Icon;
import com.hp.skillatlas.data.ItemCost;
import com.hp.skillatlas.data.Json;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.data.Reward;
import com.hp.skillatlas.data.RewardOperation;
import com.hp.skillatlas.data.RewardType;
import com.hp.skillatlas.data.RuleType;
import com.hp.skillatlas.data.SkillNode;
import com.hp.skillatlas.data.Texts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class Names {

    private Names() {}

    // ─── resolved names ──────────────────────────────────────────────────

    public static MutableComponent node(SkillNode n) {
        return Texts.component(n.name, n.id);
    }

    public static String nodePlain(SkillNode n) {
        // The component is resolved to its current-language string first, so Texts.strip works on
        // the text as displayed rather than on a raw key.
        return Texts.strip(node(n).getString());
    }

    public static MutableComponent nodeById(String id) {
        // An id missing from the client's current definition is shown as the raw id literal.
        SkillNode n = ClientAtlas.definition.nodes.get(id);
        return n == null ? Component.literal(id) : node(n);
    }

    public static MutableComponent category(Category c) {
        return Texts.component(c.name, c.id);
    }

    public static MutableComponent pool(PointPool p) {
        return Texts.component(p.name, p.id).withStyle(s -> s.withColor(p.color));
    }

    public static MutableComponent pool(String id) {
        // An empty pool id means the experience currency, which has no PointPool entry; its fixed
        // color here matches the one poolColor returns with full alpha.
        if (id.isEmpty()) {
            return Component.translatable("skill_atlas.ui.experience_currency")
                    .withStyle(s -> s.withColor(0xBE8EFF));
        }
        PointPool p = ClientAtlas.definition.pools.get(id);
        return p == null ? Component.literal(id) : pool(p);
    }

    /** Opaque color of a pool's currency. */
    public static int poolColor(String id) {
        // Pool colors are stored without alpha, so 0xFF is ORed into the top byte; e.g. 0x123456
        // becomes 0xFF123456. An unknown id gets a fixed fallback color.
        if (id.isEmpty()) return 0xFFBE8EFF;
        PointPool p = ClientAtlas.definition.pools.get(id);
        return p == null ? 0xFFECC873 : 0xFF000000 | p.color;
    }

    /** Tooltip lines, one per newline-separated line (translation key or plain text). */
    public static List<Component> tooltipLines(String raw) {
        List<Component> out = new ArrayList<>();
        if (raw == null || raw.isEmpty()) return out;
        // The raw value is resolved before splitting, so newlines inside a translated value also
        // produce separate lines. Limit -1 keeps trailing empty strings, so "a\n" yields two
        // lines, the second one empty.
        String text = Texts.component(raw).getString();
        for (String line : text.split("\n", -1)) {
            out.add(Component.literal(line).withStyle(s -> s.withColor(0xB8BED0)));
        }
        return out;
    }

    private static ResourceLocation rl(String id) {
        ResourceLocation r = ResourceLocation.tryParse(id);
        // A malformed id is mapped to the default-namespace air location, so the registry lookups
        // below receive a location rather than null.
        return r == null ? ResourceLocation.withDefaultNamespace("air") : r;
    }

    public static MutableComponent attribute(String id) {
        // An attribute the registry returns as null is shown by its raw id.
        Attribute a = BuiltInRegistries.ATTRIBUTE.get(rl(id));
        return a == null ? Component.literal(id) : Component.translatable(a.getDescriptionId());
    }

    public static MutableComponent effect(String id) {
        MobEffect e = BuiltInRegistries.MOB_EFFECT.get(rl(id));
        return e == null ? Component.literal(id) : Component.translatable(e.getDescriptionId());
    }

    public static MutableComponent tag(String id) {
        // The leading # is optional: "#minecraft:logs/oak" and "minecraft:logs/oak" both give key
        // skill_atlas.tag.minecraft.logs.oak, with "#minecraft:logs/oak" as the fallback text when
        // no translation exists.
        String raw = id.startsWith("#") ? id.substring(1) : id;
        String key = "skill_atlas.tag." + raw.replace(':', '.').replace('/', '.');
        return Component.translatableWithFallback(key, "#" + raw);
    }

    /** Resolve a rule's target id to display text (for its rule type). */
    public static MutableComponent target(RuleType type, String id) {
        // Tag ids are handled before the switch, so a # target resolves the same way for every
        // rule type.
        if (id.startsWith("#")) return tag(id);
        ResourceLocation r = rl(id);
        // Arrow cases don't fall through: a target that isn't found leaves the switch and ends at
        // the literal id below.
        switch (type.targets) {
            case ITEM -> {
                Item i = BuiltInRegistries.ITEM.get(r);
                // The containsKey check is needed because a defaulted registry like items returns
                // its default entry for unknown keys, so a non-null result alone doesn't prove the
                // id exists.
                if (i != null && BuiltInRegistries.ITEM.containsKey(r)) {
                    return i.getDescription().copy();
                }
            }
            case BLOCK -> {
                Block b = BuiltInRegistries.BLOCK.get(r);
                if (b != null && BuiltInRegistries.BLOCK.containsKey(r)) {
                    return b.getName();
                }
            }
            case ENTITY -> {
                var t = BuiltInRegistries.ENTITY_TYPE.get(r);
                if (t != null && BuiltInRegistries.ENTITY_TYPE.containsKey(r)) {
                    return t.getDescription().copy();
                }
            }
            case ADVANCEMENT -> {
                // Advancements are known only through the server connection, so outside a world,
                // or for an advancement without display info, the raw id is shown.
                if (Minecraft.getInstance().getConnection() != null) {
                    ClientAdvancements adv =
                            Minecraft.getInstance().getConnection().getAdvancements();
                    AdvancementHolder a = adv.get(r);
                    if (a != null && a.value().display().isPresent()) {
                        return a.value().display().orElseThrow().getTitle().copy();
                    }
                }
            }
            default -> {
            }
        }
        return Component.literal(id);
    }

    public static MutableComponent item(ItemCost c) {
        // A cost whose item ItemCosts.item resolves to air is shown by its raw id; otherwise the
        // name comes from a stack built from the cost's item and nbt.
        if (ItemCosts.item(c.item) == Items.AIR) return Component.literal(c.item);
        return Icons.stack(new Icon("item", c.item, c.nbt)).getHoverName().copy();
    }

    // ─── numbers and rewards ─────────────────────────────────────────────

    public static String number(double v) {
        // Rounds to three decimals before Json.trim formats the value; e.g. 1.23456 becomes 1.235.
        return Json.trim(Math.round(v * 1000.0) / 1000.0);
    }

    private static String signed(double v) {
        // Zero counts as non-negative and shows as +0.
        return v >= 0 ? "+" + number(v) : number(v);
    }

    public static MutableComponent amplifier(int amplifier) {
        // The amplifier is zero-based, so 0 displays as level 1. Amplifiers 0 to 9 use the
        // enchantment.level translation keys 1 to 10; from 10 on, plain digits are used.
        return amplifier < 10
                ? Component.translatable("enchantment.level." + (amplifier + 1))
                : Component.literal(String.valueOf(amplifier + 1));
    }

    public static MutableComponent reward(Reward r, boolean details) {
        return switch (r.type) {
            case ATTRIBUTE -> {
                String value;
                // ADD amounts are shown as given, with % appended only for attributes
                // SkillAttributes.percent marks; any other operation is shown as a fraction times
                // 100, e.g. 0.15 becomes +15%.
                if (r.operation == RewardOperation.ADD) {
                    value = signed(r.amount);
                    if (SkillAttributes.percent(r.target)) value += "%";
                } else {
                    value = signed(r.amount * 100) + "%";
                }
                yield Component.translatable("skill_atlas.reward.attribute", attribute(r.target), value)
                        .withStyle(s -> s.withColor(0x8EDB7A));
            }
            case EFFECT -> {
                MutableComponent name = effect(r.target).append(" ").append(amplifier(r.amplifier));
                // The interval is in ticks and divided by 20 to show seconds, e.g. 100 shows as 5.
                yield Component.translatable("skill_atlas.reward.effect", name, number(r.interval / 20.0))
                        .withStyle(s -> s.withColor(0x7FC8FF));
            }
            case IMMUNITY -> Component.translatable("skill_atlas.reward.immunity", effect(r.target))
                    .withStyle(s -> s.withColor(0xC493FF));
            // Every other reward type is shown as a command; the command text itself, prefixed
            // with a slash, appears only when details is true.
            default -> details
                    ? Component.translatable("skill_atlas.reward.command.detail", "/" + r.target)
                            .withStyle(s -> s.withColor(0xECC873))
                    : Component.translatable("skill_atlas.reward.command")
                            .withStyle(s -> s.withColor(0xECC873));
        };
    }

    public static MutableComponent rewardType(RewardType t) {
        return Component.translatable("skill_atlas.reward_type." + t.key);
    }

    public static MutableComponent operation(RewardOperation o) {
        return Component.translatable("skill_atlas.operation." + o.key);
    }

    public static MutableComponent ruleType(RuleType t) {
        return Component.translatable("skill_atlas.rule_type." + t.key);
    }

    /** "Kill Hostile Mob 3 times" style sentence for an earn rule. */
    public static MutableComponent earn(PointPool p) {
        MutableComponent targets;
        // An empty target list is described as any, or any hostile. Otherwise only the first
        // target is named; e.g. three targets give the first one with "and 2 more", then wrapped
        // in hostile_of if hostileOnly.
        if (p.targets.isEmpty()) {
            targets = p.hostileOnly()
                    ? Component.translatable("skill_atlas.ui.any_hostile")
                    : Component.translatable("skill_atlas.ui.any");
        } else {
            targets = target(p.method, p.targets.get(0));
            if (p.targets.size() > 1) {
                targets = Component.translatable("skill_atlas.ui.and_more",
                        targets, p.targets.size() - 1);
            }
            if (p.hostileOnly()) {
                targets = Component.translatable("skill_atlas.ui.hostile_of", targets);
            }
        }
        // The rule_desc key is chosen by the rule's method key and receives the target text and
        // the required count.
        return Component.translatable("skill_atlas.rule_desc." + p.method.key, targets, p.count);
    }

    /** Earn rule progress, with limit usage when the rule has a limit. */
    public static MutableComponent earnProgress(PointPool p, long counter, long awarded) {
        // A positive limit that has been reached replaces the progress with the done line; a limit
        // of 0 or less means no limit and never triggers this.
        if (p.limit > 0 && awarded >= p.limit) {
            return Component.translatable("skill_atlas.ui.points.rule_done")
                    .withStyle(s -> s.withColor(0xE0685A));
        }
        // Movement counters are divided by 100 for display, so 250 shows as 2.5; other methods
        // show the raw counter.
        Object progress = p.method == RuleType.MOVEMENT ? number(counter / 100.0) : counter;
        MutableComponent line = Component.translatable("skill_atlas.ui.category_rule_progress",
                progress, p.count).withStyle(s -> s.withColor(0x7FD8C8));
        if (p.limit > 0) {
            line = line.append(Component.literal("  ")).append(
                    Component.translatable("skill_atlas.ui.points.rule_limit", awarded, p.limit)
                            .withStyle(s -> s.withColor(0x8A93A8)));
        }
        return line;
    }

    public static MutableComponent state(AtlasLogic.State s) {
        // Locale.ROOT keeps the lowercasing independent of the user's locale; e.g. UPGRADABLE
        // gives skill_atlas.state.upgradable.
        return Component.translatable("skill_atlas.state." + s.name().toLowerCase(Locale.ROOT));
    }

    public static int stateColor(AtlasLogic.State s) {
        // These colors already include the 0xFF alpha byte. The switch expression has no default,
        // so the compiler requires it to cover every State constant.
        return switch (s) {
            case LOCKED -> 0xFF8A93A8;
            case UNAFFORDABLE -> 0xFFE0685A;
            case AVAILABLE -> 0xFF5FD6C8;
            case LEARNED -> 0xFFECC873;
            case UPGRADABLE -> 0xFF8EDB7A;
            case MAXED -> 0xFFC493FF;
        };
    }

    /** Error keys whose first argument is a localizable field name. */
    private static final Set<String> FIELD_ERRORS = Set.of(
            "skill_atlas.error.bad_field",
            "skill_atlas.error.too_long",
            "skill_atlas.error.range",
            "skill_atlas.error.too_many",
            "skill_atlas.error.bad_resource");

    /** Build a UI error component from a result key and args (fields translated). */
    public static Component error(String key, List<String> args) {
        // Arguments stay plain strings unless the field lookup below replaces the first one.
        Object[] parts = args.toArray();
        // Only keys in FIELD_ERRORS with at least one argument get their first argument looked up
        // as skill_atlas.field.<arg>. The translation replaces it only when that key exists in the
        // loaded language; otherwise the raw field name stays.
        if (FIELD_ERRORS.contains(key) && !args.isEmpty()) {
            String field = "skill_atlas.field." + args.get(0);
            if (I18n.exists(field)) {
                parts[0] = Component.translatable(field);
            }
        }
        return Component.translatable(key, parts);
    }
}

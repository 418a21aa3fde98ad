/*
 * Applies the rewards of each player's current skill levels. refresh strips every attribute
 * modifier in the mod's namespace and re-adds one per attribute reward of each held level. It also
 * rebuilds the player's cached periodic effects and immunities in the static ACTIVE map. tick then
 * re-applies due periodic effects, and immune answers whether an effect is blocked. Both only
 * reflect changes after refresh has run again. runCommands executes command rewards separately,
 * and forget and clear drop cached state.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.Reward;
import com.hp.skillatlas.data.RewardType;
import com.hp.skillatlas.data.SkillLevel;
import com.hp.skillatlas.data.SkillNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Applies skill rewards to players. Attribute modifiers live on the player; the cached
 * periodic and immunity state here is not persisted and is rebuilt on every refresh.
 */
public final class RewardManager {
    /**
     * Attribute modifiers whose id namespace equals this value are treated as the mod's own and
     * removed on every refresh.
     */
    public static final String MODIFIER = SkillAtlas.MOD_ID;

    /** A repeating effect reward. */
    private record Periodic(Holder<MobEffect> effect, int amplifier, int duration, int interval,
                            int phase, boolean particles, boolean icon) {
    }

    /** Cached reward state for one player's current levels, rebuilt on every refresh. */
    private static final class Active {
        final List<Periodic> periodic = new ArrayList<>();
        final Set<Holder<MobEffect>> immune = new HashSet<>();
    }

    /**
     * Holds only players with at least one periodic effect or immunity. It is kept in memory only
     * and filled again by refresh.
     */
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();
    /**
     * Records "kind:id" pairs already logged, so each unknown id warns once until clear.
     */
    private static final Set<String> WARNED = new HashSet<>();

    private RewardManager() {
    }

    /** Recomputes every reward for the player's current levels. */
    public static void refresh(ServerPlayer player) {
        AtlasDefinition d = AtlasServer.definition();
        PlayerProgress p = AtlasServer.progress(player);
        // Clear every modifier in this mod's namespace, including ones from older configs.
        for (Holder.Reference<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
            AttributeInstance inst = player.getAttributes().getInstance(attribute);
            if (inst == null) {
                continue;
            }
            for (AttributeModifier m : inst.getModifiers()) {
                if (MODIFIER.equals(m.id().getNamespace())) {
                    inst.removeModifier(m);
                }
            }
        }
        Active active = new Active();
        for (Map.Entry<String, Integer> e : p.levels().entrySet()) {
            SkillNode n = d.nodes.get(e.getKey());
            // Unknown node ids and levels of zero or below contribute nothing.
            if (n == null || e.getValue() <= 0) {
                continue;
            }
            // The level is capped at the node's maximum. With 3 levels defined and a stored level
            // of 5, index 2 is used.
            SkillLevel level = n.levels.get(Math.min(e.getValue(), n.maxLevel()) - 1);
            for (int i = 0; i < level.rewards.size(); i++) {
                Reward r = level.rewards.get(i);
                if (r.type == RewardType.ATTRIBUTE) {
                    Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE
                            .getHolder(ResourceLocation.parse(r.target)).orElse(null);
                    AttributeInstance inst = attribute == null ? null
                            : player.getAttributes().getInstance(attribute);
                    if (inst == null) {
                        warn("attribute", r.target);
                        continue;
                    }
                    // One modifier id per node and reward index: node "speed", reward 0 gives
                    // "reward/speed/0".
                    ResourceLocation id = SkillAtlas.id("reward/" + n.id + "/" + i);
                    // Removing first ensures the add always starts with no modifier under this id.
                    inst.removeModifier(id);
                    inst.addPermanentModifier(new AttributeModifier(id, r.amount, operation(r)));
                } else if (r.type == RewardType.EFFECT || r.type == RewardType.IMMUNITY) {
                    Holder<MobEffect> effect = BuiltInRegistries.MOB_EFFECT
                            .getHolder(ResourceLocation.parse(r.target)).orElse(null);
                    if (effect == null) {
                        warn("effect", r.target);
                    } else if (r.type == RewardType.EFFECT) {
                        // Offset by node and reward so awards in one tick do not all pulse together.
                        int phase = Math.floorMod((n.id + i).hashCode(), r.interval);
                        active.periodic.add(new Periodic(effect, r.amplifier, r.duration,
                                r.interval, phase, r.particles, r.icon));
                    } else {
                        active.immune.add(effect);
                    }
                }
            }
        }
        // Lowered max-health modifiers can leave current health above the new maximum, so it is
        // clamped.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
        // Strip immunity-blocked effects already present.
        for (Holder<MobEffect> effect : active.immune) {
            if (player.hasEffect(effect)) {
                player.removeEffect(effect);
            }
        }
        // Players with nothing to re-apply or block are dropped from the map, so tick and immune
        // find no entry.
        if (active.periodic.isEmpty() && active.immune.isEmpty()) {
            ACTIVE.remove(player.getUUID());
        } else {
            ACTIVE.put(player.getUUID(), active);
        }
    }

    /** Re-applies due periodic rewards. */
    public static void tick(ServerPlayer player) {
        Active active = ACTIVE.get(player.getUUID());
        // Dead or dying players receive no periodic effects.
        if (active == null || player.isDeadOrDying()) {
            return;
        }
        for (Periodic e : active.periodic) {
            if ((player.tickCount + e.phase) % e.interval == 0) {
                // The instance is marked ambient, and its particle and icon visibility follow the
                // reward's flags.
                player.addEffect(new MobEffectInstance(e.effect, e.duration, e.amplifier,
                        true, e.particles, e.icon));
            }
        }
    }

    /** Whether an immunity reward blocks this effect. */
    public static boolean immune(ServerPlayer player, Holder<MobEffect> effect) {
        Active active = ACTIVE.get(player.getUUID());
        return active != null && active.immune.contains(effect);
    }

    /** Runs every command reward of a level. */
    public static void runCommands(ServerPlayer player, SkillLevel level) {
        for (Reward r : level.rewards) {
            if (r.type == RewardType.COMMAND) {
                try {
                    // Commands run as the player at permission level 2 with output suppressed. A
                    // failing command is logged, and the remaining commands of the level still
                    // run.
                    player.server.getCommands().performPrefixedCommand(
                            player.createCommandSourceStack().withPermission(2).withSuppressedOutput(),
                            r.target);
                } catch (RuntimeException e) {
                    SkillAtlas.LOGGER.warn("Skill reward command failed for {}: {} ({})",
                            player.getGameProfile().getName(), r.target, e.toString());
                }
            }
        }
    }

    /** Drops the cached rewards of a player. */
    public static void forget(UUID player) {
        ACTIVE.remove(player);
    }

    /**
     * Also resets the warning set, so unknown ids are reported again afterwards.
     */
    public static void clear() {
        ACTIVE.clear();
        WARNED.clear();
    }

    /**
     * Maps the reward's operation to the vanilla modifier operation of the same meaning.
     */
    private static AttributeModifier.Operation operation(Reward r) {
        return switch (r.operation) {
            case ADD -> AttributeModifier.Operation.ADD_VALUE;
            case MULTIPLY_BASE -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case MULTIPLY_TOTAL -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
        };
    }

    private static void warn(String kind, String id) {
        // Set.add returns false for a pair already present, which suppresses the repeat log.
        if (WARNED.add(kind + ":" + id)) {
            SkillAtlas.LOGGER.warn("Skill atlas references unknown {} {}, reward skipped", kind, id);
        }
    }
}

/*
 * Declares the mod's custom attributes through one deferred register, each a synced ranged
 * attribute with a default of 0.0, and adds every one of them to the player entity type when the
 * attribute modification event fires. register must be given the mod bus during construction,
 * which hooks up both the deferred register and that listener. The remaining helpers read these
 * attributes: percent picks which ids are shown as percentages, value reads an entity's current
 * value with 0 as fallback, and roll turns a fractional value into a whole count at random.
 */
package com.hp.skillatlas;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The atlas's attributes, all synced and registered to the player.
 */
public final class SkillAttributes {

    /**
     * Every holder below is bound under the skill_atlas namespace only after
     * ATTRIBUTES.register(bus) has run and the attribute registry event has fired, so the holders
     * can be declared here but must not be resolved before then.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, SkillAtlas.MOD_ID);

    /**
     * The RangedAttribute arguments are the translation key, the default, then the minimum and
     * maximum that the final value is clamped to; here that is -100 to 10000, so penalties can
     * take the total below zero. setSyncable(true) sends the value to the client as well.
     */
    public static final Holder<Attribute> HEALING_EFFICIENCY = ATTRIBUTES.register("healing_efficiency",
            () -> new RangedAttribute("attribute.name.skill_atlas.healing_efficiency", 0.0, -100.0, 10000.0)
                    .setSyncable(true));

    public static final Holder<Attribute> EXPERIENCE_GAIN = ATTRIBUTES.register("experience_gain",
            () -> new RangedAttribute("attribute.name.skill_atlas.experience_gain", 0.0, -100.0, 10000.0)
                    .setSyncable(true));

    /**
     * Looting and fortune are clamped to 0..100, so modifiers can never drive them negative.
     */
    public static final Holder<Attribute> LOOTING = ATTRIBUTES.register("looting",
            () -> new RangedAttribute("attribute.name.skill_atlas.looting", 0.0, 0.0, 100.0)
                    .setSyncable(true));

    public static final Holder<Attribute> FORTUNE = ATTRIBUTES.register("fortune",
            () -> new RangedAttribute("attribute.name.skill_atlas.fortune", 0.0, 0.0, 100.0)
                    .setSyncable(true));

    /* Mining ---- */

    public static final Holder<Attribute> MINING_SPEED = ATTRIBUTES.register("mining_speed",
            () -> new RangedAttribute("attribute.name.skill_atlas.mining_speed", 0.0, -100.0, 10000.0)
                    .setSyncable(true));

    /**
     * The translation key always repeats the registry name after attribute.name.skill_atlas., and
     * the registry name is what the percent set matches against, not the field name.
     */
    public static final Holder<Attribute> STONE_MINERAL_CHANCE =
            ATTRIBUTES.register("stone_mineral_chance",
                    () -> new RangedAttribute("attribute.name.skill_atlas.stone_mineral_chance", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    public static final Holder<Attribute> MINING_EXPERIENCE =
            ATTRIBUTES.register("mining_experience",
                    () -> new RangedAttribute("attribute.name.skill_atlas.mining_experience", 0.0, -100.0, 10000.0)
                            .setSyncable(true));

    /* Farming ---- */

    public static final Holder<Attribute> HARVEST_EXPERIENCE =
            ATTRIBUTES.register("harvest_experience",
                    () -> new RangedAttribute("attribute.name.skill_atlas.harvest_experience", 0.0, 0.0, 10000.0)
                            .setSyncable(true));

    /* Fishing ---- */

    public static final Holder<Attribute> FISHING_LURE =
            ATTRIBUTES.register("fishing_lure",
                    () -> new RangedAttribute("attribute.name.skill_atlas.fishing_lure", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    /**
     * Fishing lure and luck share the 0..100 clamp and are not in the percent set, so they are
     * shown as plain numbers.
     */
    public static final Holder<Attribute> FISHING_LUCK =
            ATTRIBUTES.register("fishing_luck",
                    () -> new RangedAttribute("attribute.name.skill_atlas.fishing_luck", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    /* Enchanting ---- */

    public static final Holder<Attribute> ENCHANTING_LEVEL_CHANCE =
            ATTRIBUTES.register("enchanting_cap",
                    () -> new RangedAttribute("attribute.name.skill_atlas.enchanting_cap", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    /* Movement ---- */

    public static final Holder<Attribute> JUMP_HEIGHT =
            ATTRIBUTES.register("jump_height",
                    () -> new RangedAttribute("attribute.name.skill_atlas.jump_height", 0.0, 0.0, 16.0)
                            .setSyncable(true));

    /**
     * Clamped to 0..100, unlike mining speed, which can drop to -100.
     */
    public static final Holder<Attribute> FALL_DAMAGE_REDUCTION =
            ATTRIBUTES.register("fall_damage_reduction",
                    () -> new RangedAttribute("attribute.name.skill_atlas.fall_damage_reduction", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    /* Smelting ---- */

    public static final Holder<Attribute> SMELTING_SPEED =
            ATTRIBUTES.register("smelting_speed",
                    () -> new RangedAttribute("attribute.name.skill_atlas.smelting_speed", 0.0, 0.0, 10000.0)
                            .setSyncable(true));

    /**
     * Clamped to 0..100 and listed in the percent set.
     */
    public static final Holder<Attribute> RAW_ORE_DOUBLE_CHANCE =
            ATTRIBUTES.register("raw_ore_double_chance",
                    () -> new RangedAttribute("attribute.name.skill_atlas.raw_ore_double_chance", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    /**
     * Fuel efficiency and smelting speed allow up to 10000 but no negative values.
     */
    public static final Holder<Attribute> FUEL_EFFICIENCY =
            ATTRIBUTES.register("fuel_efficiency",
                    () -> new RangedAttribute("attribute.name.skill_atlas.fuel_efficiency", 0.0, 0.0, 10000.0)
                            .setSyncable(true));

    public static final Holder<Attribute> SMELTING_EXPERIENCE =
            ATTRIBUTES.register("smelting_experience",
                    () -> new RangedAttribute("attribute.name.skill_atlas.smelting_experience", 0.0, 0.0, 10000.0)
                            .setSyncable(true));

    /**
     * Lapis saving, enchanting refund and book copy are each clamped to 0..100 and all three
     * appear in the percent set.
     */
    public static final Holder<Attribute> LAPIS_SAVING =
            ATTRIBUTES.register("lapis_saving",
                    () -> new RangedAttribute("attribute.name.skill_atlas.lapis_saving", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    public static final Holder<Attribute> ENCHANTING_REFUND =
            ATTRIBUTES.register("enchanting_refund",
                    () -> new RangedAttribute("attribute.name.skill_atlas.enchanting_refund", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    public static final Holder<Attribute> BOOK_COPY =
            ATTRIBUTES.register("book_copy",
                    () -> new RangedAttribute("attribute.name.skill_atlas.book_copy", 0.0, 0.0, 100.0)
                            .setSyncable(true));

    /**
     * Clamped to 0..1 and absent from the percent set, so a total above one is cut to 1.0 and
     * shown as a plain number.
     */
    public static final Holder<Attribute> ENCHANTING_INSIGHT =
            ATTRIBUTES.register("enchanting_insight",
                    () -> new RangedAttribute("attribute.name.skill_atlas.enchanting_insight", 0.0, 0.0, 1.0)
                            .setSyncable(true));

    /**
     * Elytra speed is clamped to 0..10000 and shown as a percentage.
     */
    public static final Holder<Attribute> ELYTRA_SPEED =
            ATTRIBUTES.register("elytra_speed",
                    () -> new RangedAttribute("attribute.name.skill_atlas.elytra_speed", 0.0, 0.0, 10000.0)
                            .setSyncable(true));

    /**
     * Like enchanting insight, clamped to 0..1 and not shown as a percentage.
     */
    public static final Holder<Attribute> CROP_REPLANTING =
            ATTRIBUTES.register("crop_replanting",
                    () -> new RangedAttribute("attribute.name.skill_atlas.crop_replanting", 0.0, 0.0, 1.0)
                            .setSyncable(true));

    /**
     * Clamped to 0..10000 and shown as a percentage, while harvest experience stays a plain
     * number.
     */
    public static final Holder<Attribute> HARVEST_YIELD =
            ATTRIBUTES.register("harvest_yield",
                    () -> new RangedAttribute("attribute.name.skill_atlas.harvest_yield", 0.0, 0.0, 10000.0)
                            .setSyncable(true));

    /**
     * The attribute ids shown as percentages.
     */
    private static final Set<String> PERCENT = Set.of(
            "skill_atlas:healing_efficiency",
            "skill_atlas:experience_gain",
            "skill_atlas:mining_speed",
            "skill_atlas:stone_mineral_chance",
            "skill_atlas:mining_experience",
            "skill_atlas:enchanting_cap",
            "skill_atlas:fall_damage_reduction",
            "skill_atlas:smelting_speed",
            "skill_atlas:raw_ore_double_chance",
            "skill_atlas:fuel_efficiency",
            "skill_atlas:smelting_experience",
            "skill_atlas:lapis_saving",
            "skill_atlas:enchanting_refund",
            "skill_atlas:book_copy",
            "skill_atlas:elytra_speed",
            "skill_atlas:harvest_yield");

    private SkillAttributes() {
    }

    /**
     * Must receive the mod bus: the deferred register is attached first, then the listener that
     * adds the attributes to the player.
     */
    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        bus.addListener(SkillAttributes::onAttributes);
    }

    /**
     * Each add call passes only the holder, so the player's base value is the attribute's default
     * of 0.0. An attribute declared above but left out of this list has no instance on the player,
     * and value() would then always return 0 for it.
     */
    private static void onAttributes(EntityAttributeModificationEvent event) {
        // only the player carries these
        event.add(EntityType.PLAYER, HEALING_EFFICIENCY);
        event.add(EntityType.PLAYER, EXPERIENCE_GAIN);
        event.add(EntityType.PLAYER, LOOTING);
        event.add(EntityType.PLAYER, FORTUNE);
        event.add(EntityType.PLAYER, MINING_SPEED);
        event.add(EntityType.PLAYER, STONE_MINERAL_CHANCE);
        event.add(EntityType.PLAYER, MINING_EXPERIENCE);
        event.add(EntityType.PLAYER, HARVEST_EXPERIENCE);
        event.add(EntityType.PLAYER, FISHING_LURE);
        event.add(EntityType.PLAYER, FISHING_LUCK);
        event.add(EntityType.PLAYER, ENCHANTING_LEVEL_CHANCE);
        event.add(EntityType.PLAYER, JUMP_HEIGHT);
        event.add(EntityType.PLAYER, FALL_DAMAGE_REDUCTION);
        event.add(EntityType.PLAYER, SMELTING_SPEED);
        event.add(EntityType.PLAYER, RAW_ORE_DOUBLE_CHANCE);
        event.add(EntityType.PLAYER, FUEL_EFFICIENCY);
        event.add(EntityType.PLAYER, SMELTING_EXPERIENCE);
        event.add(EntityType.PLAYER, LAPIS_SAVING);
        event.add(EntityType.PLAYER, ENCHANTING_REFUND);
        event.add(EntityType.PLAYER, BOOK_COPY);
        event.add(EntityType.PLAYER, ENCHANTING_INSIGHT);
        event.add(EntityType.PLAYER, ELYTRA_SPEED);
        event.add(EntityType.PLAYER, CROP_REPLANTING);
        event.add(EntityType.PLAYER, HARVEST_YIELD);
    }

    /**
     * Matches the full namespaced id, such as skill_atlas:mining_speed, so a bare path like
     * mining_speed returns false. Looting, fortune, harvest experience, fishing lure, fishing
     * luck, jump height, enchanting insight and crop replanting are not in the set.
     */
    public static boolean percent(String id) {
        return PERCENT.contains(id);
    }

    /**
     * The value of an attribute, or 0 when the entity does not carry it.
     */
    public static double value(LivingEntity entity, Holder<Attribute> attribute) {
        // getAttribute returns null for an entity that lacks the attribute, for example any
        // non-player entity here, so the 0.0 fallback applies.
        AttributeInstance instance = entity.getAttribute(attribute);
        return instance == null ? 0.0 : instance.getValue();
    }

    /**
     * Roll a possibly fractional whole count: the value rounded down, plus one
     * with a probability equal to its fractional part.
     */
    public static int roll(double value, RandomSource random) {
        // Example: a value of 2.3 gives whole = 2, and nextDouble, drawn from [0, 1), falls below
        // the fraction 0.3 about 30% of the time, giving 3. A whole value such as 3.0 has a
        // fraction of 0, so it always returns exactly 3.
        int whole = (int) Math.floor(value);
        // One random draw is made on every call, even when the fraction is zero. For -0.5, floor
        // gives -1 with a fraction of 0.5, so the result is -1 or 0.
        if (random.nextDouble() < value - whole) {
            whole++;
        }
        return whole;
    }
}

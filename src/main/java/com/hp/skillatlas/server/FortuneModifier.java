/*
 * A global loot modifier that raises a player's effective Fortune on block drops. When the FORTUNE
 * attribute rolls a positive bonus, the block's own loot table is rolled again with a copy of the
 * tool whose Fortune level is raised by that bonus. The new loot replaces the original. A
 * thread-local flag marks that nested roll, so this modifier, reached again through it, passes it
 * through. The deferred register also carries the stone_minerals codec, and register must attach
 * it to the mod event bus before either codec resolves.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class FortuneModifier extends LootModifier {
    /**
     * Both codecs are registered here; their holders resolve only after register(bus) has run.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
        DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, SkillAtlas.MOD_ID);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<FortuneModifier>> CODEC =
        SERIALIZERS.register("fortune", () -> RecordCodecBuilder.mapCodec(instance -> codecStart(instance)
            .apply(instance, FortuneModifier::new)));
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<StoneMineralsModifier>> STONE_MINERALS =
        SERIALIZERS.register("stone_minerals", () -> StoneMineralsModifier.CODEC);
    // Set while the loot table is rolled again, so the nested roll is left untouched.
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    public FortuneModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    /**
     * Lets other code tell whether the current thread is inside the nested reroll.
     */
    public static boolean isRerolling() {
        return ACTIVE.get();
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Without this check, the reroll would re-enter doApply and recurse.
        if (ACTIVE.get()) {
            return loot;
        }

        BlockState state = ctx.getParamOrNull(LootContextParams.BLOCK_STATE);
        ItemStack tool = ctx.getParamOrNull(LootContextParams.TOOL);
        Entity entity = ctx.getParamOrNull(LootContextParams.THIS_ENTITY);
        var origin = ctx.getParamOrNull(LootContextParams.ORIGIN);
        // Only block breaks by a player with a tool are handled; a missing origin, state or tool,
        // or a non-player entity, leaves the loot unchanged.
        if (state == null || tool == null || origin == null || !(entity instanceof Player player)) {
            return loot;
        }
        // Only the block's own loot table is rerolled, so other tables queried in this context
        // keep their loot.
        if (!state.getBlock().getLootTable().location().equals(ctx.getQueriedLootTableId())) {
            return loot;
        }

        var enchantments = ctx.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> silkTouch = enchantments.getHolderOrThrow(Enchantments.SILK_TOUCH);
        Holder.Reference<Enchantment> fortune = enchantments.getHolderOrThrow(Enchantments.FORTUNE);
        double expectedBonus = SkillAttributes.value(player, SkillAttributes.FORTUNE);
        // Silk Touch tools are skipped, as is a non-positive attribute value.
        if (expectedBonus <= 0 || EnchantmentHelper.getItemEnchantmentLevel(silkTouch, tool) > 0) {
            return loot;
        }

        int bonus = SkillAttributes.roll(expectedBonus, player.getRandom());
        if (bonus <= 0) {
            return loot;
        }

        // The copy leaves the player's real tool unchanged.
        ItemStack boostedTool = tool.copy();
        // The level is 0 when the tool has no Fortune, so an unenchanted pickaxe with bonus 2
        // rerolls at Fortune 2, and Fortune III with bonus 1 at Fortune 4.
        int baseLevel = EnchantmentHelper.getEnchantmentsForCrafting(boostedTool).getLevel(fortune);
        EnchantmentHelper.updateEnchantments(
            boostedTool,
            mutable -> mutable.set(fortune, baseLevel + bonus)
        );

            // Only origin, block state, tool, entity, block entity and explosion radius are
            // carried into the new roll.
            LootParams params = new LootParams.Builder(ctx.getLevel())
                .withParameter(LootContextParams.ORIGIN, origin)
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.TOOL, boostedTool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, ctx.getParamOrNull(LootContextParams.BLOCK_ENTITY))
                .withOptionalParameter(LootContextParams.EXPLOSION_RADIUS, ctx.getParamOrNull(LootContextParams.EXPLOSION_RADIUS))
                .create(LootContextParamSets.BLOCK);
            LootTable lootTable = ctx.getLevel().getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, ctx.getQueriedLootTableId()));
            // The flag is cleared in finally, so a throwing roll can't leave later rolls on this
            // thread passed through.
            ACTIVE.set(true);
            try {
                ObjectArrayList<ItemStack> rerolled = lootTable.getRandomItems(params);
                SkillAtlas.LOGGER.debug(
                    "Fortune attribute rerolled {} with fortune {} -> {}: {} stacks",
                    ctx.getQueriedLootTableId(),
                    baseLevel,
                    baseLevel + bonus,
                    rerolled.size()
                );
                return rerolled;
            } finally {
                ACTIVE.set(false);
            }
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}

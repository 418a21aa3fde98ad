/*
 * Adds one mineral item to the drops of plain stone, on a percentage chance taken from
 * STONE_MINERAL_CHANCE, when a survival or adventure server player breaks it. The item comes from
 * a weighted roll out of 20, and it is added alongside the normal drop. Nothing changes while
 * FortuneModifier reports a reroll, or when the loot table being rolled is not the stone block's
 * own. CODEC reads only the base loot conditions.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class StoneMineralsModifier extends LootModifier {
    /**
     * Only the inherited conditions are serialized, because the modifier has no settings of its
     * own.
     */
    public static final MapCodec<StoneMineralsModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, StoneMineralsModifier::new));

    public StoneMineralsModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Loot rolled during a FortuneModifier reroll passes through unchanged, so the bonus is
        // considered only for the normal roll.
        if (FortuneModifier.isRerolling()) return loot;
        BlockState state = ctx.getParamOrNull(LootContextParams.BLOCK_STATE);
        if (state == null || !state.is(Blocks.STONE)
                || !state.getBlock().getLootTable().location().equals(ctx.getQueriedLootTableId())) return loot;
        if (!(ctx.getParamOrNull(LootContextParams.THIS_ENTITY) instanceof ServerPlayer player)
                || player.getAbilities().instabuild || player.isSpectator()) return loot;
        double chance = SkillAttributes.value(player, SkillAttributes.STONE_MINERAL_CHANCE);
        // A chance of 5 means nextDouble must fall below 0.05, so about one stone in twenty gets a
        // reward.
        if (chance <= 0.0 || player.getRandom().nextDouble() >= chance / 100.0) return loot;
        ItemStack reward;
        // Rolls 0–9 give three coal (50%), 10–14 an iron ingot (25%), 15–17 a gold ingot (15%),
        // and 18–19 a diamond (10%).
        int roll = player.getRandom().nextInt(20);
        if (roll < 10) reward = new ItemStack(Items.COAL, 3);
        else if (roll < 15) reward = new ItemStack(Items.IRON_INGOT);
        else if (roll < 18) reward = new ItemStack(Items.GOLD_INGOT);
        else reward = new ItemStack(Items.DIAMOND);
        loot.add(reward);
        SkillAtlas.LOGGER.debug("Stone mineral bonus for {} at {}: {}",
                player.getGameProfile().getName(), ctx.getParamOrNull(LootContextParams.ORIGIN), reward);
        return loot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}

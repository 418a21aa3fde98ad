/*
 * Adds skill attribute bonuses to four EnchantmentHelper results for server players: looting
 * level, fishing time reduction, fishing luck and the chance for equipment to drop. Each hook runs
 * when the vanilla method returns and adds to its value, so enchantments still count and the skill
 * bonus stacks on top. Fractional bonuses become whole levels through SkillAttributes.roll with
 * the player's random source, so the same query can give different results on separate calls.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.server.LootingBonuses;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentHelper.class)
public abstract class LootingSkillsMixin
{
    /**
     * Applies only to the Looting enchantment queried for a server player; a bonus that is not
     * positive leaves the vanilla level unchanged.
     */
    @Inject(method = "getEnchantmentLevel", at = @At("RETURN"), cancellable = true)
    private static void skillAtlas$looting(Holder<Enchantment> enchantment, LivingEntity entity,
        CallbackInfoReturnable<Integer> returnable)
    {
        if (enchantment.is(Enchantments.LOOTING) && entity instanceof ServerPlayer player)
        {
            double bonus = SkillAttributes.value(player, SkillAttributes.LOOTING);
            if (bonus > 0)
                returnable.setReturnValue(returnable.getReturnValue()
                    + SkillAttributes.roll(bonus, player.getRandom()));
        }
    }

    /**
     * Unlike the looting hook, the attribute is added without a positive check; an attribute value
     * of 2 adds 10 to the reduction.
     */
    @Inject(method = "getFishingTimeReduction", at = @At("RETURN"), cancellable = true)
    private static void skillAtlas$lure(ServerLevel level, ItemStack rod, Entity angler,
        CallbackInfoReturnable<Float> returnable)
    {
        // Counted as Lure levels, five seconds each.
        if (angler instanceof ServerPlayer player)
            returnable.setReturnValue(returnable.getReturnValue()
                + 5.0f * (float) SkillAttributes.value(player, SkillAttributes.FISHING_LURE));
    }

    @Inject(method = "getFishingLuckBonus", at = @At("RETURN"), cancellable = true)
    private static void skillAtlas$luck(ServerLevel level, ItemStack rod, Entity angler,
        CallbackInfoReturnable<Integer> returnable)
    {
        // The luck attribute is rolled into whole levels and added without a positive check.
        if (angler instanceof ServerPlayer player)
            returnable.setReturnValue(returnable.getReturnValue()
                + SkillAttributes.roll(SkillAttributes.value(player, SkillAttributes.FISHING_LUCK), player.getRandom()));
    }

    @Inject(method = "processEquipmentDropChance", at = @At("RETURN"), cancellable = true)
    private static void skillAtlas$equipment(ServerLevel level, LivingEntity victim, DamageSource source,
        float chance, CallbackInfoReturnable<Float> returnable)
    {
        // Equipment with a zero base drop chance stays undroppable; the bonus counts only when the
        // damage's responsible entity is a server player.
        if (chance > 0 && source.getEntity() instanceof ServerPlayer player)
        {
            int bonus = LootingBonuses.equipment(player);
            if (bonus > 0)
                returnable.setReturnValue(returnable.getReturnValue() + 0.01f * bonus);
        }
    }
}

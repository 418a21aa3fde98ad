/*
 * Hooks a right-click on a sweet berry bush. The redirect replaces the bush's own popResource
 * call, handing the drop to FarmingBonuses.berries instead. A return hook then pays the harvest
 * reward only when the click consumed the action, the bush was older than age 1 before, and the
 * same block now sits at age 1.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.server.FarmingBonuses;
import com.hp.skillatlas.server.HarvestRewards;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Leitet den Beeren-Drop über die Farmboni und belohnt das Abernten eines Buschs. */
@Mixin(SweetBerryBushBlock.class)
public abstract class BerryHarvestMixin {
    /**
     * The first three parameters are popResource's arguments; the rest are captured from
     * useWithoutItem. The vanilla popResource is replaced, so FarmingBonuses.berries decides what
     * is dropped.
     */
    @Redirect(method = "useWithoutItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/SweetBerryBushBlock;"
                    + "popResource(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
                    + "Lnet/minecraft/world/item/ItemStack;)V"))
    private void skillAtlas$berryYield(Level dropLevel, BlockPos dropPos, ItemStack drop,
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        FarmingBonuses.berries(state, dropLevel, dropPos, player, drop);
    }

    @Inject(method = "useWithoutItem", at = @At("RETURN"))
    private void skillAtlas$harvest(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // Checks that the block is still a bush before reading AGE, since reading a property the
        // new block lacks would fail. The drop from an age above 1 down to 1 is taken as the sign
        // of a harvest.
        if (player instanceof ServerPlayer serverPlayer && cir.getReturnValue().consumesAction()
                && state.getValue(SweetBerryBushBlock.AGE) > 1
                && level.getBlockState(pos).is(state.getBlock())
                && level.getBlockState(pos).getValue(SweetBerryBushBlock.AGE) == 1)
            HarvestRewards.harvest(serverPlayer, state);
    }
}

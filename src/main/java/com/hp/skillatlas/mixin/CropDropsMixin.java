/*
 * Hooks into Block.getDrops, the overload that takes the breaking entity and tool, and sends its
 * result through FarmingBonuses.drops. The hook runs at the method's return and puts the list it
 * gets back in place of the original drops.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.server.FarmingBonuses;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Passes the drops of a block broken by an entity through the farming bonuses. */
@Mixin(Block.class)
public abstract class CropDropsMixin {
    /**
     * Injects at RETURN with cancellable set, so setReturnValue can replace the list that the
     * original method produced.
     */
    @Inject(method = "getDrops(Lnet/minecraft/world/level/block/state/BlockState;"
            + "Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/entity/Entity;"
            + "Lnet/minecraft/world/item/ItemStack;)Ljava/util/List;", at = @At("RETURN"), cancellable = true)
    private static void skillAtlas$farming(BlockState state, ServerLevel level, BlockPos pos,
            BlockEntity blockEntity, Entity breaker, ItemStack tool, CallbackInfoReturnable<List<ItemStack>> cir) {
        // The original drop list is passed in together with state, level, position and breaker;
        // the tool and block entity are not passed on.
        cir.setReturnValue(FarmingBonuses.drops(state, level, pos, breaker, cir.getReturnValue()));
    }
}

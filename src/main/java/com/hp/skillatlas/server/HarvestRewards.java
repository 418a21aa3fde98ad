/*
 * Decides crop maturity and rewards harvesting mature crops. harvest passes mature crops taken by
 * non-fake players to PointTracker. Then, for players outside creative and spectator, it grants
 * experience rolled from HARVEST_EXPERIENCE.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class HarvestRewards {
	private HarvestRewards() {
	}

	public static boolean mature(BlockState state) {
		if (state.getBlock() instanceof CropBlock crop) {
			return crop.isMaxAge(state);
		}
		// Maturity thresholds: nether wart at age 3, cocoa at age 2, sweet berry bush at age 2;
		// any other block is never mature.
		if (state.getBlock() instanceof NetherWartBlock) {
			return state.getValue(NetherWartBlock.AGE) >= 3;
		}
		if (state.getBlock() instanceof CocoaBlock) {
			return state.getValue(CocoaBlock.AGE) >= 2;
		}
		return state.getBlock() instanceof SweetBerryBushBlock && state.getValue(SweetBerryBushBlock.AGE) >= 2;
	}

	public static void harvest(ServerPlayer player, BlockState state) {
		if (player instanceof FakePlayer || !mature(state)) {
			return;
		}
		// Points are recorded before the creative and spectator check, so those modes still earn
		// them.
		PointTracker.harvest(player, state);
		double expected = SkillAttributes.value(player, SkillAttributes.HARVEST_EXPERIENCE);
		if (expected <= 0 || player.isCreative() || player.isSpectator()) {
			return;
		}
		int amount = SkillAttributes.roll(expected, player.getRandom());
		player.giveExperiencePoints(amount);
		SkillAtlas.LOGGER.debug("Crop harvest experience for {}: {} points", player.getGameProfile().getName(), amount);
	}
}

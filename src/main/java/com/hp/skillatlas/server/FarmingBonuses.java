/*
 * Adjusts drops from mature crops broken or picked by real survival-mode players. drops copies the
 * original list, adds bonus stacks rolled from HARVEST_YIELD, and, when CROP_REPLANTING is
 * positive, puts the crop back at age 0 at the cost of one seed. The seed comes from the drops or
 * the player's inventory. berries applies only the yield bonus to picked sweet berries and pops
 * the stacks into the world itself. Both entry points pass the original items through when drops
 * are disabled by game rule or block snapshots are being restored.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class FarmingBonuses {
	private FarmingBonuses() {
	}

	/**
	 * A real ServerPlayer (not a FakePlayer) outside creative and spectator, breaking a crop that
	 * HarvestRewards.mature accepts.
	 */
	private static boolean eligible(Player player, BlockState state) {
		return player instanceof ServerPlayer && !(player instanceof FakePlayer) && !player.isCreative()
			&& !player.isSpectator() && HarvestRewards.mature(state);
	}

	public static List<ItemStack> drops(
		BlockState state,
		ServerLevel level,
		BlockPos pos,
		Entity breaker,
		List<ItemStack> original
	) {
		if (!(breaker instanceof ServerPlayer player) || !eligible(player, state)
			|| !level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS) || level.restoringBlockSnapshots) {
			return original;
		}
		double yield = SkillAttributes.value(player, SkillAttributes.HARVEST_YIELD);
		boolean keepsCrop = SkillAttributes.value(player, SkillAttributes.CROP_REPLANTING) > 0.0;
		// Nothing to add or replant, so the caller's list is returned without copying.
		if (yield <= 0.0 && !keepsCrop) {
			return original;
		}

		// The copied list lets bonus stacks be appended without touching the caller's list; the
		// stacks themselves are shared, so shrinking one during replanting changes both lists.
		List<ItemStack> drops = new ArrayList<>(original);
		increaseYield(player, drops, yield);
		if (keepsCrop) {
			replant(player, state, level, pos, drops);
		}
		return drops;
	}

	private static void increaseYield(ServerPlayer player, List<ItemStack> drops, double yield) {
		if (yield <= 0.0) {
			return;
		}
		List<ItemStack> bonusDrops = new ArrayList<>();
		for (ItemStack drop : drops) {
			// Empty stacks and seeds get no bonus.
			if (drop.isEmpty() || drop.is(Tags.Items.SEEDS)) {
				continue;
			}
			// The expected bonus is count × yield / 100, e.g. 3 wheat at yield 50 gives 1.5, which
			// SkillAttributes.roll turns into a whole count.
			int amount = SkillAttributes.roll(drop.getCount() * yield / 100.0, player.getRandom());
			while (amount > 0) {
				ItemStack stack = drop.copy();
				// The bonus is split into stacks no larger than the max stack size (at least 1),
				// e.g. 70 at size 64 gives 64 and then 6.
				int itemAmount = Math.min(amount, Math.max(1, stack.getMaxStackSize()));
				stack.setCount(itemAmount);
				bonusDrops.add(stack);
				amount -= itemAmount;
			}
		}
		// Bonus stacks are added after the loop so drops isn't modified while it is being
		// iterated.
		drops.addAll(bonusDrops);
	}

	private static void replant(
		ServerPlayer player,
		BlockState state,
		ServerLevel level,
		BlockPos pos,
		List<ItemStack> drops
	) {
		BlockState replantedState;
		if (state.getBlock() instanceof CropBlock crop) {
			replantedState = crop.getStateForAge(0);
		} else if (state.getBlock() instanceof NetherWartBlock) {
			replantedState = state.setValue(NetherWartBlock.AGE, 0);
		} else if (state.getBlock() instanceof CocoaBlock) {
			replantedState = state.setValue(CocoaBlock.AGE, 0);
		} else if (state.getBlock() instanceof SweetBerryBushBlock) {
			replantedState = state.setValue(SweetBerryBushBlock.AGE, 0);
		} else {
			return;
		}
		// Replants only where the broken block left air and the age-0 state can survive there.
		if (!level.getBlockState(pos).isAir() || !replantedState.canSurvive(level, pos)) {
			return;
		}

		ItemStack requiredSeed = state.getBlock().getCloneItemStack(level, pos, state);
		if (requiredSeed.isEmpty()) {
			return;
		}
		// The search looks in the drops first, then the main inventory, then the offhand. The
		// first matching stack ends the search even if setBlock fails, and its seed is spent only
		// when setBlock succeeds.
		List<ItemStack> candidates = new ArrayList<>(drops);
		candidates.addAll(player.getInventory().items);
		candidates.addAll(player.getInventory().offhand);
		for (ItemStack candidate : candidates) {
			if (!candidate.isEmpty() && candidate.is(requiredSeed.getItem())) {
				if (level.setBlock(pos, replantedState, Block.UPDATE_ALL)) {
					candidate.shrink(1);
					player.getInventory().setChanged();
					SkillAtlas.LOGGER.debug("Crop replanted: player={}, position={}, block={}", player.getScoreboardName(), pos, replantedState);
				}
				return;
			}
		}
	}

	/**
	 * Ineligible picks pop the original stack unchanged; eligible ones pop it plus the bonus
	 * stacks, with no replanting.
	 */
	public static void berries(BlockState state, Level level, BlockPos pos, Player player, ItemStack original) {
		if (!(player instanceof ServerPlayer serverPlayer) || !eligible(player, state)
			|| !level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS) || level.restoringBlockSnapshots) {
			Block.popResource(level, pos, original);
			return;
		}
		List<ItemStack> drops = new ArrayList<>();
		drops.add(original);
		increaseYield(serverPlayer, drops, SkillAttributes.value(player, SkillAttributes.HARVEST_YIELD));
		for (ItemStack drop : drops) {
			Block.popResource(level, pos, drop);
		}
	}
}

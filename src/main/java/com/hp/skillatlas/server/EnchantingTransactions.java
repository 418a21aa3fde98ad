/*
 * Reads the input item, the lapis count and the player's level, then runs the click and compares
 * the new values with the old ones. Only a server-side player gets anything back. Each lapis
 * consumed gets its own saving roll. A share of the spent levels goes back through
 * SkillAttributes.roll. A plain book that came out enchanted may be copied into the inventory.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class EnchantingTransactions {
	private EnchantingTransactions() {
	}

	/** Runs the enchant click, then hands back part of what it took: lapis, levels, and a book copy. */
	public static void run(Player player, EnchantmentMenu menu, ContainerLevelAccess access,
		BiConsumer<Level, BlockPos> action) {
		// Read before access.execute, since the click changes these slots and the level.
		boolean book = menu.getSlot(0).getItem().is(Items.BOOK);
		int lapis = menu.getSlot(1).getItem().getCount();
		int levels = player.experienceLevel;
		access.execute(action);
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return;
		}
		int saved = 0;
		double chance = SkillAttributes.value(player, SkillAttributes.LAPIS_SAVING) / 100.0;
		// One roll per lapis consumed: with LAPIS_SAVING at 50 and 3 used, each has a 0.5 chance
		// to come back.
		for (int i = lapis - menu.getSlot(1).getItem().getCount(); i > 0; i--) {
			if (player.getRandom().nextDouble() < chance) {
				saved++;
			}
		}
		if (saved > 0) {
			ItemStack rest = menu.getSlot(1).getItem();
			// A new stack is set, so saved lapis also lands in a slot the click emptied, where the
			// count is 0.
			menu.getSlot(1).set(new ItemStack(Items.LAPIS_LAZULI, rest.getCount() + saved));
		}
		int spent = levels - player.experienceLevel;
		// For example, 3 levels spent at ENCHANTING_REFUND 40 hands 1.2 to SkillAttributes.roll.
		int refund = spent <= 0 ? 0 : SkillAttributes.roll(
			spent * SkillAttributes.value(player, SkillAttributes.ENCHANTING_REFUND) / 100.0, player.getRandom());
		if (refund > 0) {
			player.giveExperienceLevels(refund);
		}
		ItemStack result = menu.getSlot(0).getItem();
		boolean copy = book && result.is(Items.ENCHANTED_BOOK)
			&& player.getRandom().nextDouble() < SkillAttributes.value(player, SkillAttributes.BOOK_COPY) / 100.0;
		if (copy) {
			player.getInventory().placeItemBackInInventory(result.copy());
		}
		if (saved > 0 || refund > 0 || copy) {
			SkillAtlas.LOGGER.debug("Enchanting returns for {}: lapis={}, levels={}, book copy={}",
				serverPlayer.getScoreboardName(), saved, refund, copy);
		}
	}
}

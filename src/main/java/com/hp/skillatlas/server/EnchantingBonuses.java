/*
 * Returns a new list of enchantment offers in which each one may gain a level from a percent roll;
 * the input list is not changed.
 */
package com.hp.skillatlas.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public final class EnchantingBonuses {
	private EnchantingBonuses() {
	}

	/** Raises each offered enchantment by one level with the given chance, up to maxLevel. */
	public static List<EnchantmentInstance> apply(List<EnchantmentInstance> original, RandomSource random,
		double chancePct, int maxLevel) {
		List<EnchantmentInstance> out = new ArrayList<>(original.size());
		for (EnchantmentInstance instance : original) {
			// Entries at or past maxLevel skip the roll; chancePct 25 raises an entry when
			// nextDouble() is below 0.25.
			out.add(instance.level < maxLevel && random.nextDouble() < chancePct / 100.0
				? new EnchantmentInstance(instance.enchantment, instance.level + 1) : instance);
		}
		return out;
	}
}

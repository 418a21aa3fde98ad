/*
 * Keeps one rolled LOOTING bonus per death being handled on the thread, so every equipment drop of
 * one kill uses the same value. begin and end must be paired around death handling. equipment
 * gives the top roll's bonus to its player and 0 to anyone else, or rolls fresh when no death is
 * active.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAttributes;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public final class LootingBonuses {
	// One roll per nested death handling, so all drops of a kill share the same bonus.
	private static final ThreadLocal<Deque<Roll>> EQUIPMENT = ThreadLocal.withInitial(ArrayDeque::new);

	private record Roll(UUID player, int bonus) {
	}

	public static void begin(DamageSource source) {
		if (source.getEntity() instanceof ServerPlayer player) {
			EQUIPMENT.get().push(new Roll(player.getUUID(), roll(player)));
		} else {
			// Pushing a zero roll for non-player sources keeps begin and end balanced.
			EQUIPMENT.get().push(new Roll(null, 0));
		}
	}

	public static void end() {
		Deque<Roll> rolls = EQUIPMENT.get();
		if (!rolls.isEmpty()) {
			rolls.pop();
		}
		if (rolls.isEmpty()) {
			// Removing the empty deque frees the thread-local.
			EQUIPMENT.remove();
		}
	}

	public static int equipment(ServerPlayer player) {
		Deque<Roll> rolls = EQUIPMENT.get();
		if (rolls.isEmpty()) {
			EQUIPMENT.remove();
			return roll(player);
		}
		Roll roll = rolls.peek();
		return player.getUUID().equals(roll.player()) ? roll.bonus() : 0;
	}

	private static int roll(ServerPlayer player) {
		double expected = SkillAttributes.value(player, SkillAttributes.LOOTING);
		return expected > 0 ? SkillAttributes.roll(expected, player.getRandom()) : 0;
	}

	private LootingBonuses() {
	}
}

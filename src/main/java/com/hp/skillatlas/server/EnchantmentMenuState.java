/*
 * Declares what an enchanting menu exposes: enchantment options for a given stack, slot and cost,
 * and a preview tag that can be read or replaced.
 */
package com.hp.skillatlas.server;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** What EnchantmentMenuMixin adds to the enchanting table's menu. */
public interface EnchantmentMenuState {
	List<EnchantmentInstance> skillAtlas$options(ItemStack stack, int slot, int cost);

	CompoundTag skillAtlas$preview();

	void skillAtlas$preview(CompoundTag preview);
}

/*
 * Builds an enchanting-table preview for a server player and sends it in an
 * EnchantingPreviewPacket keyed by the menu's container id. With ENCHANTING_INSIGHT above zero,
 * the preview holds the seed, the saved input item, the costs and, for each of the three slots,
 * the enchantment ids and levels from the menu state's options. Without insight, an empty tag
 * replaces a stored preview only if that preview is non-empty. The tag is stored on the menu state
 * before it is sent.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.network.EnchantingPreviewPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.neoforge.network.PacketDistributor;

public final class EnchantingPreviews {
	private EnchantingPreviews() {
	}

	public static void sync(Player player, EnchantmentMenu menu) {
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return;
		}
		// The menu must implement EnchantmentMenuState, or this cast throws.
		EnchantmentMenuState state = (EnchantmentMenuState) menu;
		CompoundTag preview = new CompoundTag();
		if (SkillAttributes.value(player, SkillAttributes.ENCHANTING_INSIGHT) > 0) {
			ItemStack input = menu.getSlot(0).getItem();
			preview.putInt("Seed", menu.getEnchantmentSeed());
			preview.put("Input", input.saveOptional(player.registryAccess()));
			preview.putIntArray("Costs", menu.costs);
			ListTag offers = new ListTag();
			for (int i = 0; i < 3; i++) {
				ListTag entries = new ListTag();
				// Empty input or a zero cost leaves this slot's entry list empty, but an offer is
				// still added, so Offers always has three elements in slot order.
				if (!input.isEmpty() && menu.costs[i] > 0) {
					for (EnchantmentInstance instance : state.skillAtlas$options(input, i, menu.costs[i])) {
						ResourceLocation id = instance.enchantment.unwrapKey().map(ResourceKey::location).orElse(null);
						// Enchantments whose holder has no registry key are left out.
						if (id != null) {
							CompoundTag entry = new CompoundTag();
							entry.putString("Id", id.toString());
							entry.putInt("Level", instance.level);
							entries.add(entry);
						}
					}
				}
				CompoundTag offer = new CompoundTag();
				offer.put("Entries", entries);
				offers.add(offer);
			}
			preview.put("Offers", offers);
		} else if (state.skillAtlas$preview().isEmpty()) {
			// The stored preview is already empty, so no packet is sent.
			return;
		}

		state.skillAtlas$preview(preview);
		PacketDistributor.sendToPlayer(
			serverPlayer,
			new EnchantingPreviewPacket(menu.containerId, preview)
		);
	}
}

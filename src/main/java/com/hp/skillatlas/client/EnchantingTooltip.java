package com.hp.skillatlas.client;

import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.server.EnchantmentMenuState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/** Builds the preview-mode hover tooltip for an enchanting row. */
public final class EnchantingTooltip {
    private EnchantingTooltip() {
    }

    /**
     * Returns {@code original} expanded with the predicted enchantments when the hovered row
     * has a preview stored for this exact menu state; any mismatch returns it unchanged.
     */
    public static List<Component> expand(EnchantmentMenu menu, List<Component> original, int mouseX, int mouseY,
                                         int left, int top) {
        var player = Minecraft.getInstance().player;
        // Only players with a positive enchanting insight value see predictions.
        if (player == null || SkillAttributes.value(player, SkillAttributes.ENCHANTING_INSIGHT) <= 0) {
            return original;
        }
        // The row under the cursor; pure GUI geometry mirroring vanilla's slot hit boxes.
        int x = mouseX - left;
        int y = mouseY - top;
        int slot = -1;
        for (int i = 0; i < 3; i++) {
            // Rows are 110 by 19 pixels and stacked 19 apart, so row 1 covers y 32 to 50 relative
            // to the panel.
            if (x >= 59 && x < 169 && y >= 13 + 19 * i && y < 32 + 19 * i) {
                slot = i;
                break;
            }
        }
        var preview = ((EnchantmentMenuState) menu).skillAtlas$preview();
        // The preview counts only when the seed, the costs and the input item with its components
        // all match the live menu.
        if (slot < 0 || preview.isEmpty() || preview.getInt("Seed") != menu.getEnchantmentSeed()
                || !Arrays.equals(preview.getIntArray("Costs"), menu.costs)
                || !ItemStack.isSameItemSameComponents(
                ItemStack.parseOptional(player.registryAccess(), preview.getCompound("Input")),
                menu.getSlot(0).getItem())) {
            return original; // stale, from another table state, or not rolled yet
        }
        var offers = preview.getList("Offers", Tag.TAG_COMPOUND);
        // A malformed or foreign preview must never drop the vanilla tooltip's lines.
        if (offers.size() != 3) {
            return original;
        }
        // slot is 0 to 2 here, and the size check guarantees that index exists.
        var entries = offers.getCompound(slot).getList("Entries", Tag.TAG_COMPOUND);
        List<Component> lines = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            var entry = entries.getCompound(i);
            var enchantment = player.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                    .getHolder(ResourceLocation.parse(entry.getString("Id"))).orElse(null);
            // Ids missing from the enchantment registry are skipped.
            if (enchantment != null) {
                lines.add(Enchantment.getFullname(enchantment, entry.getInt("Level")));
            }
        }
        // With no resolvable entries, the vanilla tooltip is kept as is.
        if (lines.isEmpty()) {
            return original;
        }
        List<Component> result = new ArrayList<>();
        result.add(Component.translatable("skill_atlas.ui.enchanting.preview").withStyle(ChatFormatting.GOLD));
        result.addAll(lines);
        // Keep the remaining vanilla lines below.
        if (original.size() > 1) {
            result.addAll(original.subList(1, original.size()));
        }
        return result;
    }
}

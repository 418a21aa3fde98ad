package com.hp.skillatlas.client;

import com.hp.skillatlas.ItemCosts;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.data.Icon;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Client-side resolution of icon descriptors to renderable stacks/textures cached per session. */
public final class Icons {
    /**
     * Stacks are keyed by icon key; textures are keyed by raw id and never cleared.
     */
    private static final Map<String, ItemStack> STACKS = new HashMap<>();

    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();

    private Icons() {
    }

    /** Renderable stack for an icon, cached; unknown items render as a barrier. */
    @SuppressWarnings("deprecation")
    public static ItemStack stack(Icon icon) {
        // Definitions can be replaced wholesale on resync; drop stale stacks instead of
        // pinning every historical icon in memory for the session's lifetime.
        if (STACKS.size() > 4096) {
            STACKS.clear();
        }
        return STACKS.computeIfAbsent(icon.key(), k -> {
            var rl = ResourceLocation.tryParse(icon.id);
            Item item = rl == null ? null : BuiltInRegistries.ITEM.get(rl);
            // The default-backed item registry returns air for unknown ids, so both cases render
            // as a barrier.
            if (item == null || item == Items.AIR) {
                return new ItemStack(Items.BARRIER);
            }
            if (icon.nbt.isEmpty()) {
                return new ItemStack(item);
            }
            // Components from the definition so custom/enchanted items render as designed.
            var level = Minecraft.getInstance().level;
            // Components need registry access from a level. The barrier is cached too, so this key
            // keeps it until the cache is cleared.
            if (level == null) {
                return new ItemStack(Items.BARRIER);
            }
            ItemStack stack = ItemCosts.stack(icon.id, icon.nbt, level.registryAccess());
            return stack.isEmpty() ? new ItemStack(Items.BARRIER) : stack;
        });
    }

    /** Draws an item icon or a texture icon inside a square {@code size}-pixel box. */
    public static void draw(Icon icon, float x, float y, float size) {
        if (icon.isTexture()) {
            var rl = TEXTURES.computeIfAbsent(icon.id, k -> {
                var r = ResourceLocation.tryParse(k);
                // Unparseable texture ids fall back to the vanilla barrier texture.
                return r == null ? ResourceLocation.withDefaultNamespace("textures/item/barrier.png") : r;
            });
            // Drawn with an opaque white tint, so the texture keeps its own colours.
            Gfx.texture(rl, x, y, size, size, 0xFFFFFFFF);
            return;
        }
        Gfx.item(stack(icon), x, y, size);
    }
}

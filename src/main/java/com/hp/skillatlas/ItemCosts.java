package com.hp.skillatlas;

import com.hp.skillatlas.data.ItemCost;
import com.hp.skillatlas.data.ItemPlan;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Counting and using item costs against an inventory.
 *
 * <p>An empty {@code nbt} means the cost matches any stack of that item. A
 * non-empty one matches exact components.
 */
public final class ItemCosts {

    /** Parsed snbt by source string; cleared once it grows past 1024 entries. */
    private static final Map<String, Optional<CompoundTag>> TAGS = new ConcurrentHashMap<>();

    private ItemCosts() {
    }

    /** Resolve an id to its item, or {@link Items#AIR} when it names none. */
    public static Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        // tryParse gives null for a malformed id. Checking containsKey first means an unknown id
        // maps to AIR rather than to whatever get falls back to.
        if (rl == null || !BuiltInRegistries.ITEM.containsKey(rl)) {
            return Items.AIR;
        }
        Item item = BuiltInRegistries.ITEM.get(rl);
        return item == null ? Items.AIR : item;
    }

    /**
     * Parse a snbt string, memoised.
     *
     * @return null when the string is not valid
     */
    public static CompoundTag tag(String nbt) {
        // Clearing the whole map keeps memory bounded. Every string seen afterwards is parsed
        // again on its first use.
        if (TAGS.size() > 1024) {
            TAGS.clear();
        }
        // ConcurrentHashMap cannot hold null values, so a failed parse is stored as an empty
        // Optional. A bad string is then parsed once, not on every call.
        return TAGS.computeIfAbsent(nbt, s -> {
            try {
                return Optional.of(TagParser.parseTag(s));
            } catch (CommandSyntaxException e) {
                return Optional.<CompoundTag>empty();
            }
        }).orElse(null);
    }

    /** Main inventory and offhand together. */
    private static List<ItemStack> slots(Inventory inventory) {
        // Main inventory comes first, then offhand. Armour is not included. Slot indices in plan
        // and consume follow this order.
        List<ItemStack> out = new ArrayList<>(inventory.items.size() + inventory.offhand.size());
        out.addAll(inventory.items);
        out.addAll(inventory.offhand);
        return out;
    }

    /**
     * Canonical string for an exact cost: a single-count copy of the stack,
     * saved as snbt.
     */
    public static String serialize(ItemStack stack, HolderLookup.Provider registries) {
        // Using a count of one makes stacks that differ only in size serialise to the same string.
        return stack.copyWithCount(1).save(registries).toString();
    }

    /**
     * Build the stack a cost describes.
     *
     * <p>Goes through {@link ItemStack#parseOptional} rather than loading the
     * components directly, so a bad string yields an empty stack instead of
     * throwing.
     *
     * @return the stack, or empty when the id is unknown, the nbt is invalid
     *         or it names another item
     */
    public static ItemStack stack(String id, String nbt,
                                  HolderLookup.Provider registries) {
        Item item = item(id);
        if (item == Items.AIR) {
            return ItemStack.EMPTY;
        }
        if (nbt.isEmpty()) {
            return new ItemStack(item);
        }
        CompoundTag data = tag(nbt);
        if (data == null) {
            return ItemStack.EMPTY;
        }
        ItemStack parsed = ItemStack.parseOptional(registries, data);
        // The snbt carries its own id. When that names a different item than id, the cost is
        // treated as unresolvable.
        return parsed.is(item) ? parsed : ItemStack.EMPTY;
    }

    /**
     * Assignment of every cost to slots, or null when the costs can't all be
     * met. The work behind {@link #has}, {@link #owned} and {@link #consume}.
     *
     * <p>{@code got} is filled as it goes — how much of each cost the
     * inventory can provide even when that is short of {@code costs}.
     */
    private static int[] plan(List<ItemStack> slots, List<ItemCost> costs, int[] got,
                              HolderLookup.Provider registries) {
        /* Resolved once. An exact cost that fails to parse stays AIR, so it
           can never be met — rather than silently becoming a looser test. */
        Item[] items = new Item[costs.size()];
        // A null entry marks a loose cost. The matcher reads null as "any components".
        ItemStack[] exact = new ItemStack[costs.size()];
        for (int i = 0; i < costs.size(); i++) {
            ItemCost cost = costs.get(i);
            items[i] = item(cost.item);
            if (!cost.nbt.isEmpty()) {
                exact[i] = stack(cost.item, cost.nbt, registries);
                if (exact[i].isEmpty()) {
                    // AIR makes the matcher reject every slot for this cost.
                    items[i] = Items.AIR;
                }
            }
        }

        /* Per slot: its count, and whether it carries no component changes. */
        int[] counts = new int[slots.size()];
        // Empty slots keep count 0 and plain false.
        boolean[] plain = new boolean[slots.size()];
        for (int s = 0; s < slots.size(); s++) {
            ItemStack stack = slots.get(s);
            if (!stack.isEmpty()) {
                counts[s] = stack.getCount();
                plain[s] = stack.getComponentsPatch().isEmpty();
            }
        }

        // The lambda says whether slot s may supply cost c. The returned array is indexed by slot
        // and holds the amount to take from each slot.
        return ItemPlan.plan(costs, counts, plain, (c, s) -> {
            ItemStack stack = slots.get(s);
            if (items[c] == Items.AIR || !stack.is(items[c])) {
                return false;
            }
            return exact[c] == null || ItemStack.isSameItemSameComponents(exact[c], stack);
        }, got);
    }

    /** Whether the inventory holds everything in {@code costs} at once. */
    public static boolean has(Inventory inventory, List<ItemCost> costs) {
        // With no costs there is nothing to assign, so the plan is skipped.
        if (costs.isEmpty()) {
            return true;
        }
        return plan(slots(inventory), costs, new int[costs.size()],
                inventory.player.registryAccess()) != null;
    }

    /**
     * How much of each cost the inventory can provide, aligned with {@code
     * costs}.
     *
     * <p>Counted against the plan rather than the raw amount: two costs that
     * both match the same stack should not both report it.
     */
    public static int[] owned(Inventory inventory, List<ItemCost> costs) {
        int[] got = new int[costs.size()];
        if (!costs.isEmpty()) {
            // The plan's result is ignored here. Only got matters, and it is filled even when the
            // costs cannot all be met.
            plan(slots(inventory), costs, got, inventory.player.registryAccess());
        }
        return got;
    }

    /**
     * Consume the materials for the given costs, or do nothing.
     *
     * <p>Consumes only what the plan needs.
     *
     * @return true when consumed
     */
    public static boolean consume(Inventory inventory, List<ItemCost> costs) {
        if (costs.isEmpty()) {
            return true;
        }
        List<ItemStack> slots = slots(inventory);
        // slots holds the inventory's own stack references, so shrinking them below changes the
        // inventory itself. The same list must be used for planning and shrinking, so the indices
        // line up.
        int[] used = plan(slots, costs, new int[costs.size()], inventory.player.registryAccess());
        if (used == null) {
            return false;
        }
        for (int s = 0; s < used.length; s++) {
            if (used[s] > 0) {
                slots.get(s).shrink(used[s]);
            }
        }
        // This marks the inventory dirty after the stacks were changed in place.
        inventory.setChanged();
        return true;
    }
}

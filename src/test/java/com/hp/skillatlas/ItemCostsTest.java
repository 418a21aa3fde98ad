/*
 * Checks how ItemCosts matches item costs against an inventory's main slots and offhand. A cost
 * with empty text takes any stack of that item, while one carrying a serialized stack needs a
 * stack equal to it, and each stack counts toward only one cost. owned reports per cost how much
 * is covered, has and consume answer for the whole list, and a consume that cannot be paid leaves
 * the inventory unchanged.
 */
package com.hp.skillatlas;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.skillatlas.data.ItemCost;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ItemCostsTest {
    /**
     * Two diamonds with the given custom name; name goes into the SNBT text as is, so it must hold
     * no double quotes.
     */
    static ItemStack named(String name) throws Exception {
        return ItemStack.parseOptional(RegistryAccess.BUILTIN, TagParser.parseTag(
                "{id:\"minecraft:diamond\",count:2,components:{\"minecraft:custom_name\":\"" + name + "\"}}"));
    }

    @Test
    void plansCostsOverSlots() throws Exception {
        Inventory inv = new LocalPlayer(new ClientLevel(), new GameProfile(UUID.randomUUID(), "p"), null).getInventory();
        inv.items.set(0, named("A"));
        inv.items.set(1, named("B"));
        inv.offhand.set(0, new ItemStack(Items.DIAMOND, 2));
        // a is A's serialized text, so the second cost matches only a stack equal to A, not B,
        // which differs by name.
        String a = ItemCosts.serialize(inv.items.get(0), RegistryAccess.BUILTIN);
        // The exact cost takes A; the loose one prefers the plain stack to B.
        List<ItemCost> costs = List.of(new ItemCost("minecraft:diamond", "", 2), new ItemCost("minecraft:diamond", a, 2));
        // Both costs fully covered, 2 of 2 each: the exact one by A, the loose one by the plain
        // offhand stack.
        assertArrayEquals(new int[]{2, 2}, ItemCosts.owned(inv, costs));
        assertTrue(ItemCosts.consume(inv, costs));
        assertTrue(inv.items.get(0).isEmpty() && inv.offhand.get(0).isEmpty());
        assertEquals(2, inv.items.get(1).getCount());
        // Only B is left: A's exact cost no longer matches, and one stack does not pay twice.
        assertFalse(ItemCosts.has(inv, List.of(new ItemCost("minecraft:diamond", a, 1))));
        List<ItemCost> twice = List.of(new ItemCost("minecraft:diamond", "", 2), new ItemCost("minecraft:diamond", "", 1));
        assertFalse(ItemCosts.has(inv, twice));
        // owned still gives the first cost B's 2 and leaves the second at 0, since B is already
        // counted.
        assertArrayEquals(new int[]{2, 0}, ItemCosts.owned(inv, twice));
        assertFalse(ItemCosts.consume(inv, twice));
        assertEquals(2, inv.items.get(1).getCount());
    }
}

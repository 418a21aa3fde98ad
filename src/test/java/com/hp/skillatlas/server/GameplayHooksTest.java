/*
 * Calls the helpers that mixins and loot modifiers hand their work to, using test subclasses of
 * the enchanting menu and furnace that implement the state those mixins add. It checks each skill
 * attribute's effect on enchanting, furnaces, farming, looting, fortune, stone drops, fishing and
 * elytra flight. Attributes are set as base values on players from HostExample, and mixin handlers
 * are reached by reflection through call().
 */
package com.hp.skillatlas.server;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.skillatlas.HostExample;
import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.client.EnchantingTooltip;
import com.hp.skillatlas.mixin.FurnaceSkillsMixin;
import com.hp.skillatlas.mixin.LootingSkillsMixin;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.junit.jupiter.api.io.TempDir;

/** The classes the mixins and loot modifiers call, called as those would call them. */
class GameplayHooksTest {
    @TempDir
    Path dir;
    ServerPlayer p;
    ServerLevel level;
    /**
     * Sharpness from the built-in enchantment registry, shared by the enchanting tests.
     */
    final Holder<Enchantment> sharpness = RegistryAccess.BUILTIN.registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SHARPNESS);

    /** An enchanting menu with what EnchantmentMenuMixin adds, on a fixed seed as the game syncs it. */
    static class Menu extends EnchantmentMenu implements EnchantmentMenuState {
        /**
         * Set by EnchantingPreviews.sync on the player's open menu and read by EnchantingTooltip.
         */
        CompoundTag preview = new CompoundTag();
        final List<EnchantmentInstance> options;

        Menu(Inventory inventory, List<EnchantmentInstance> options) {
            super(7, inventory, ContainerLevelAccess.NULL);
            this.options = options;
        }

        public int getEnchantmentSeed() { return 42; }
        /**
         * Ignores stack, slot and cost and returns the list given to the constructor, which is
         * empty on the client menu.
         */
        public List<EnchantmentInstance> skillAtlas$options(ItemStack stack, int slot, int cost) { return options; }
        public CompoundTag skillAtlas$preview() { return preview; }
        public void skillAtlas$preview(CompoundTag preview) { this.preview = preview; }
    }

    /** A furnace with what FurnaceSkillsMixin adds. */
    static class Furnace extends AbstractFurnaceBlockEntity implements FurnaceState {
        UUID owner;
        /**
         * The fraction of smelting progress left over from the last advance.
         */
        double carry;
        /**
         * total is a cook time of 200; experience holds the last amount the override computed.
         */
        int progress, total = 200, burn, experience;

        Furnace() { super(BlockPos.ZERO, Blocks.STONE.defaultBlockState()); }
        public UUID skillAtlas$owner() { return owner; }
        public void skillAtlas$owner(UUID owner) { this.owner = owner; }
        public double skillAtlas$carry() { return carry; }
        public void skillAtlas$carry(double carry) { this.carry = carry; }
        public int skillAtlas$progress() { return progress; }
        public void skillAtlas$progress(int progress) { this.progress = progress; }
        public int skillAtlas$totalTime() { return total; }
        public int skillAtlas$burnTime() { return burn; }
        public void skillAtlas$burnTime(int time) { burn = time; }
        /**
         * Records the experience for a base of 10 and returns no recipes, so the test can read the
         * figure.
         */
        public List<net.minecraft.world.item.crafting.RecipeHolder<?>> getRecipesToAwardAndPopExperience(ServerLevel l, Vec3 pos) {
            experience = FurnaceSkills.experienceAmount(10, l); // as createExperience under the mixin
            return List.of();
        }
    }

    @BeforeEach
    void start() {
        HostExample.start(dir);
        p = HostExample.login("Steve");
        level = HostExample.server.overworld();
    }

    @AfterEach
    void stop() {
        HostExample.stop();
    }

    void set(Player player, Holder<Attribute> attribute, double value) {
        player.getAttribute(attribute).setBaseValue(value);
    }

    /**
     * Finds the first declared method with that name, whatever its parameters, opens it and
     * invokes it with no receiver. It therefore serves only static methods, and for an overloaded
     * name the pick depends on getDeclaredMethods order.
     */
    static Object call(Class<?> type, String name, Object... args) throws Exception {
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    void enchantingInsightPreviewReachesTheTooltip() {
        set(p, SkillAttributes.ENCHANTING_INSIGHT, 1);
        set(HostExample.client, SkillAttributes.ENCHANTING_INSIGHT, 1);
        Menu server = new Menu(p.getInventory(), List.of(new EnchantmentInstance(sharpness, 3)));
        Menu client = new Menu(HostExample.client.getInventory(), List.of());
        // Makes this the menu open on the client, where the sync lands.
        HostExample.client.containerMenu = client;
        for (Menu m : List.of(server, client)) {
            m.getSlot(0).set(new ItemStack(Items.DIAMOND_SWORD));
            m.costs[0] = 5;
        }
        // The server menu offers sharpness 3 for slot 0 at cost 5.
        EnchantingPreviews.sync(p, server);
        List<Component> vanilla = List.of(Component.literal("Sharpness I . . . ?"), Component.literal("5 levels"));
        List<Component> lines = EnchantingTooltip.expand(client, vanilla, 100, 20, 0, 0);
        // Insight adds one line ahead of the cost line, which stays last.
        assertEquals(3, lines.size());
        assertEquals("5 levels", lines.get(2).getString());
        client.costs[0] = 6; // another table state: stale
        // With another cost the stored preview no longer fits, and the vanilla list itself comes
        // back.
        assertSame(vanilla, EnchantingTooltip.expand(client, vanilla, 100, 20, 0, 0));
    }

    @Test
    void enchantingBonusesAndTransactions() {
        List<EnchantmentInstance> offer = List.of(new EnchantmentInstance(sharpness, 3), new EnchantmentInstance(sharpness, 5));
        // At 100 the level 3 offer rises to 4 and the level 5 one stays 5; at 0 the offer comes
        // back unchanged.
        assertEquals(List.of(4, 5), EnchantingBonuses.apply(offer, RandomSource.create(), 100, 5).stream().map(e -> e.level).toList());
        assertEquals(offer, EnchantingBonuses.apply(offer, RandomSource.create(), 0, 255));

        set(p, SkillAttributes.LAPIS_SAVING, 100);
        set(p, SkillAttributes.ENCHANTING_REFUND, 100);
        set(p, SkillAttributes.BOOK_COPY, 100);
        p.giveExperienceLevels(30);
        Menu menu = new Menu(p.getInventory(), List.of());
        menu.getSlot(0).set(new ItemStack(Items.BOOK));
        menu.getSlot(1).set(new ItemStack(Items.LAPIS_LAZULI, 5));
        // The lambda does what vanilla's click does: it swaps the book for an enchanted book and
        // uses 3 lapis and 3 levels.
        EnchantingTransactions.run(p, menu, ContainerLevelAccess.create(level, BlockPos.ZERO), (l, pos) -> { // as vanilla's click
            menu.getSlot(0).set(new ItemStack(Items.ENCHANTED_BOOK));
            menu.getSlot(1).getItem().shrink(3);
            p.onEnchantmentPerformed(menu.getSlot(0).getItem(), 3);
        });
        // At 100 each, lapis saving returns the 3 lapis, the refund returns the 3 levels, and book
        // copy puts an enchanted book into the inventory.
        assertEquals(5, menu.getSlot(1).getItem().getCount());
        assertEquals(30, p.experienceLevel);
        assertEquals(1, p.getInventory().countItem(Items.ENCHANTED_BOOK));
    }

    @Test
    void furnaceSpeedOperatorFuelAndExperience() throws Exception {
        Furnace furnace = new Furnace();
        furnace.setLevel(level);
        AbstractFurnaceMenu menu = new AbstractFurnaceMenu(1, furnace) {};
        // The snapshot is taken before the input changes, so afterClick sees that this player put
        // raw iron in and records them as owner.
        FurnaceSkills.InputSnapshot snapshot = FurnaceSkills.beforeClick(menu, p);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON));
        FurnaceSkills.afterClick(snapshot, p);
        assertEquals(p.getUUID(), furnace.owner);

        set(p, SkillAttributes.SMELTING_SPEED, 50);
        int[] steps = new int[4];
        // Each step passes advance the vanilla increment of one. At 50 percent the second step
        // gets 2 and adds two halves, the new one and the carried one, to reach 3.
        for (int i = 0; i < 4; i++) furnace.progress = steps[i] = FurnaceSkills.advance(furnace, furnace.progress + 1);
        assertArrayEquals(new int[] {1, 3, 4, 6}, steps); // 1.5 a tick, the half carried over

        set(p, SkillAttributes.FUEL_EFFICIENCY, 50);
        // Fuel efficiency 50 turns 200 burn ticks into 300.
        call(FurnaceSkillsMixin.class, "skillAtlas$fuel", furnace, 200);
        assertEquals(300, furnace.burn);
        set(p, SkillAttributes.SMELTING_EXPERIENCE, 100);
        // collectExperience reaches the override, where smelting experience 100 doubles 10 to 20.
        FurnaceSkills.collectExperience(furnace, level, Vec3.ZERO);
        assertEquals(20, furnace.experience);
    }

    @Test
    void farmingBonuses() {
        set(p, SkillAttributes.HARVEST_YIELD, 100);
        set(p, SkillAttributes.CROP_REPLANTING, 1);
        set(p, SkillAttributes.HARVEST_EXPERIENCE, 3);
        BlockState ripe = ((CropBlock) Blocks.WHEAT).getStateForAge(7);
        List<ItemStack> loot = List.of(new ItemStack(Items.WHEAT, 2), new ItemStack(Items.WHEAT_SEEDS, 1));
        // The list is copied since drops may change it; the later calls pass loot itself and
        // expect that same list back.
        List<ItemStack> drops = FarmingBonuses.drops(ripe, level, BlockPos.ZERO, p, new ArrayList<>(loot));
        // Yield 100 doubles the 2 wheat to 4, and replanting uses the one seed, so the total is 4.
        assertEquals(4, drops.stream().mapToInt(ItemStack::getCount).sum()); // wheat doubled, the seed replanted
        // Replanting set the crop back to age 0.
        assertEquals(((CropBlock) Blocks.WHEAT).getStateForAge(0), level.getBlockState(BlockPos.ZERO));
        // An unripe crop gets no bonus.
        assertSame(loot, FarmingBonuses.drops(((CropBlock) Blocks.WHEAT).getStateForAge(3), level, BlockPos.ZERO, p, loot));
        FakePlayer fake = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "[fake]"));
        set(fake, SkillAttributes.HARVEST_YIELD, 100);
        // A fake player gets no bonus, even with the attribute set.
        assertSame(loot, FarmingBonuses.drops(ripe, level, BlockPos.ZERO, fake, loot));

        BlockState bush = Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3);
        FarmingBonuses.berries(bush, level, BlockPos.ZERO, p, new ItemStack(Items.SWEET_BERRIES, 2));
        // A ripe bush picked for 2 berries drops 4 into the level.
        assertEquals(4, level.drops.stream().mapToInt(ItemStack::getCount).sum());

        HarvestRewards.harvest(p, ripe);
        // Ripe wheat pays the 3 harvest experience; age 1 pays nothing.
        assertEquals(3, p.totalExperience);
        HarvestRewards.harvest(p, ((CropBlock) Blocks.WHEAT).getStateForAge(1));
        assertEquals(3, p.totalExperience);
    }

    @Test
    void lootingFortuneAndStoneMinerals() throws Exception {
        set(p, SkillAttributes.LOOTING, 0.5);
        // begin and end bracket one kill, and inside it the fractional looting of 0.5 must give
        // the same bonus on every call instead of a new roll.
        LootingBonuses.begin(level.damageSources().playerAttack(p));
        int bonus = LootingBonuses.equipment(p);
        for (int i = 0; i < 20; i++) assertEquals(bonus, LootingBonuses.equipment(p));
        LootingBonuses.end();
        set(p, SkillAttributes.LOOTING, 2);
        CallbackInfoReturnable<Float> chance = new CallbackInfoReturnable<>("processEquipmentDropChance", true, 0.085f);
        call(LootingSkillsMixin.class, "skillAtlas$equipment", level, p, level.damageSources().playerAttack(p), 0.085f, chance);
        // Looting 2 adds 0.01 per level to the 0.085 equipment drop chance.
        assertEquals(0.105f, chance.getReturnValue(), 1e-6);

        set(p, SkillAttributes.FORTUNE, 3);
        // Fortune 3 from the attribute gives 4 diamonds; with silk touch the count stays 1.
        assertEquals(4, mine(new FortuneModifier(new LootItemCondition[0]), Blocks.DIAMOND_ORE.defaultBlockState(), new ItemStack(Items.DIAMOND_PICKAXE)).get(0).getCount());
        ItemStack silk = new ItemStack(Items.DIAMOND_PICKAXE);
        EnchantmentHelper.updateEnchantments(silk, e -> e.set(RegistryAccess.BUILTIN.registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH), 1));
        assertEquals(1, mine(new FortuneModifier(new LootItemCondition[0]), Blocks.DIAMOND_ORE.defaultBlockState(), silk).get(0).getCount());
        set(p, SkillAttributes.STONE_MINERAL_CHANCE, 100);
        // At 100 stone drops two items.
        assertEquals(2, mine(new StoneMineralsModifier(new LootItemCondition[0]), Blocks.STONE.defaultBlockState(), ItemStack.EMPTY).size());
    }

    /**
     * Rolls the block's loot table as if p broke state with tool at the origin, then runs modifier
     * over that loot.
     */
    ObjectArrayList<ItemStack> mine(net.neoforged.neoforge.common.loot.LootModifier modifier, BlockState state, ItemStack tool) {
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .withParameter(LootContextParams.BLOCK_STATE, state).withParameter(LootContextParams.TOOL, tool)
                .withParameter(LootContextParams.THIS_ENTITY, p).create(LootContextParamSets.BLOCK);
        ObjectArrayList<ItemStack> loot = level.getServer().reloadableRegistries().getLootTable(state.getBlock().getLootTable()).getRandomItems(params);
        return modifier.apply(loot, new LootContext(params, state.getBlock().getLootTable().location()));
    }

    @Test
    void fishingLureLuckAndElytraSpeed() throws Exception {
        set(p, SkillAttributes.FISHING_LURE, 2);
        set(p, SkillAttributes.FISHING_LUCK, 3);
        CallbackInfoReturnable<Float> lure = new CallbackInfoReturnable<>("getFishingTimeReduction", true, 5f);
        call(LootingSkillsMixin.class, "skillAtlas$lure", level, new ItemStack(Items.FISHING_ROD), p, lure);
        // Lure 2 adds 5 per level to the base of 5, giving 15.
        assertEquals(15f, lure.getReturnValue());
        CallbackInfoReturnable<Integer> luck = new CallbackInfoReturnable<>("getFishingLuckBonus", true, 1);
        call(LootingSkillsMixin.class, "skillAtlas$luck", level, new ItemStack(Items.FISHING_ROD), p, luck);
        // Fishing luck 3 on top of the base 1 gives 4.
        assertEquals(4, luck.getReturnValue());

        Player c = HostExample.client;
        // Sets elytra speed 100 and posts a tick for each player while neither is gliding, then
        // marks both as gliding.
        for (Player player : List.of(p, c)) {
            set(player, SkillAttributes.ELYTRA_SPEED, 100);
            player.setDeltaMovement(1, -0.5, 0);
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            player.fallFlying = true;
        }
        assertEquals(1, c.getDeltaMovement().x); // not gliding
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        assertEquals(1, p.getDeltaMovement().x); // the server does not simulate the glide
        // Vanilla's drag alone, x * 0.99 + 0.01, settles at 1; the event on every tick moves that
        // settling point.
        for (int i = 0; i < 2000; i++) { // vanilla's drag on the client, then the event
            c.setDeltaMovement(c.getDeltaMovement().x * 0.99 + 0.01, -0.5, 0);
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(c));
        }
        assertEquals(2, c.getDeltaMovement().x, 0.02); // the steady glide speed doubled
    }
}

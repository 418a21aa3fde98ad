/*
 * Extends the vanilla enchanting menu. The constructor hook records the opening player. The
 * EnchantmentMenuState methods expose enchantment-list generation and a per-menu preview tag. The
 * click action is routed through EnchantingTransactions, and EnchantingPreviews is synced after
 * each slot change. Lists from getEnchantmentList can have enchantment levels raised according to
 * the player's ENCHANTING_LEVEL_CHANCE attribute. Since skillAtlas$options calls
 * getEnchantmentList, its results pass through that raise as well.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.server.EnchantingBonuses;
import com.hp.skillatlas.server.EnchantingPreviews;
import com.hp.skillatlas.server.EnchantingTransactions;
import com.hp.skillatlas.server.EnchantmentMenuState;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin implements EnchantmentMenuState {
    /**
     * The menu's own random source, reused for the level-raise rolls.
     */
    @Shadow @Final private RandomSource random;
    @Shadow
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registries,
                                                         ItemStack stack, int slot, int cost) {
        throw new AssertionError();
    }
    /** Spieler, dessen Inventar das Menü geöffnet hat. */
    @Unique private Player skillAtlas$player;
    /**
     * Starts as an empty compound rather than null, so callers of the getter always get a tag.
     */
    @Unique private CompoundTag skillAtlas$preview = new CompoundTag();

    @Override
    public List<EnchantmentInstance> skillAtlas$options(ItemStack stack, int slot, int cost) {
        // Depends on skillAtlas$player having been set by the constructor hook.
        return getEnchantmentList(skillAtlas$player.registryAccess(), stack, slot, cost);
    }

    @Override
    public CompoundTag skillAtlas$preview() {
        return skillAtlas$preview;
    }

    @Override
    public void skillAtlas$preview(CompoundTag preview) {
        skillAtlas$preview = preview;
    }

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;"
            + "Lnet/minecraft/world/inventory/ContainerLevelAccess;)V",
            at = @At("RETURN"))
    private void skillAtlas$owner(int id, Inventory inventory, ContainerLevelAccess access,
                                  CallbackInfo ci) {
        // Records the player of the inventory that opened the menu; later hooks read this field.
        skillAtlas$player = inventory.player;
    }

    /** Führt die Aktion des Verzauberungsklicks über EnchantingTransactions aus. */
    @Redirect(method = "clickMenuButton",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/inventory/ContainerLevelAccess;"
                            + "execute(Ljava/util/function/BiConsumer;)V"))
    private void skillAtlas$transaction(ContainerLevelAccess access, BiConsumer<Level, BlockPos> action) {
        // Replaces the access.execute call in clickMenuButton; EnchantingTransactions receives the
        // original action and decides how to run it.
        EnchantingTransactions.run(skillAtlas$player, (EnchantmentMenu) (Object) this, access, action);
    }

    @Inject(method = "slotsChanged", at = @At("TAIL"))
    private void skillAtlas$preview(Container container, CallbackInfo ci) {
        // Runs at TAIL, after vanilla slotsChanged has finished its own updates to the menu.
        EnchantingPreviews.sync(skillAtlas$player, (EnchantmentMenu) (Object) this);
    }

    @Inject(method = "getEnchantmentList", at = @At("RETURN"), cancellable = true)
    private void skillAtlas$boostLevels(RegistryAccess registries, ItemStack stack,
                                        int slot, int cost,
                                        CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        // Without a recorded player there is no attribute to read, so the vanilla list is kept.
        if (skillAtlas$player == null) return;
        double chance = SkillAttributes.value(skillAtlas$player, SkillAttributes.ENCHANTING_LEVEL_CHANCE);
        List<EnchantmentInstance> original = cir.getReturnValue();
        // With a chance of 0 or below, or no enchantments, the vanilla list is returned unchanged.
        if (chance <= 0 || original.isEmpty()) return;
        List<EnchantmentInstance> boosted = EnchantingBonuses.apply(
                original, random, chance, stack.is(Items.BOOK) ? 255 : 127);
        cir.setReturnValue(boosted);
        // The upgraded count is the number of entries in the new list that are not equal to any
        // entry in the vanilla list.
        SkillAtlas.LOGGER.debug("Enchanting level bonus: player={}, slot={}, chance={}, upgraded={}, total={}",
                skillAtlas$player.getScoreboardName(), slot, chance,
                boosted.stream().filter(entry -> !original.contains(entry)).count(), boosted.size());
    }
}

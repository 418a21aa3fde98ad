/*
 * Wraps every AbstractContainerMenu.clicked call. FurnaceSkills.beforeClick takes a snapshot at
 * the head, and afterClick receives it at the return along with the player. The field is then
 * cleared. The snapshot is held per menu instance, between the start and the end of one click.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.server.FurnaceSkills;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Nimmt vor jedem Klick einen Schnappschuss auf und übergibt ihn danach an FurnaceSkills. */
@Mixin(AbstractContainerMenu.class)
public abstract class FurnaceMenuClickMixin {
    @Unique private FurnaceSkills.InputSnapshot skillAtlas$clickSnapshot;

    @Inject(method = "clicked", at = @At("HEAD"))
    private void skillAtlas$beforeClick(int slot, int button, ClickType type, Player player,
                                        CallbackInfo callback) {
        skillAtlas$clickSnapshot = FurnaceSkills.beforeClick((AbstractContainerMenu) (Object) this, player);
    }

    @Inject(method = "clicked", at = @At("RETURN"))
    private void skillAtlas$afterClick(int slot, int button, ClickType type, Player player,
                                       CallbackInfo callback) {
        FurnaceSkills.afterClick(skillAtlas$clickSnapshot, player);
        // Cleared so a later click can never receive this click's snapshot.
        skillAtlas$clickSnapshot = null;
    }
}

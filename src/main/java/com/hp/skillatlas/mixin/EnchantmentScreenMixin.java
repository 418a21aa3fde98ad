/*
 * Client-side enchanting screen hook. It records the mouse position at the start of render, then
 * replaces the line list passed to renderComponentTooltip with the result of
 * EnchantingTooltip.expand. That call gets the menu, the vanilla lines, the mouse position and the
 * screen's GUI origin.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.client.EnchantingTooltip;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnchantmentScreen.class)
public abstract class EnchantmentScreenMixin {
    @Unique private int skillAtlas$mouseX;
    @Unique private int skillAtlas$mouseY;

    @Inject(method = "render", at = @At("HEAD"))
    private void skillAtlas$mouse(GuiGraphics graphics, int mouseX, int mouseY, float partialTick,
                                  CallbackInfo ci) {
        // Stored because the tooltip handler below receives only the line list, not the mouse
        // position.
        skillAtlas$mouseX = mouseX;
        skillAtlas$mouseY = mouseY;
    }

    /**
     * Index 1 selects the List argument of renderComponentTooltip; index 0 is the Font.
     */
    @ModifyArg(method = "render",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;renderComponentTooltip("
                            + "Lnet/minecraft/client/gui/Font;Ljava/util/List;II)V"),
            index = 1)
    private List<Component> skillAtlas$allEnchantments(List<Component> original) {
        EnchantmentScreen screen = (EnchantmentScreen) (Object) this;
        return EnchantingTooltip.expand(screen.getMenu(), original,
                skillAtlas$mouseX, skillAtlas$mouseY, screen.getGuiLeft(), screen.getGuiTop());
    }
}

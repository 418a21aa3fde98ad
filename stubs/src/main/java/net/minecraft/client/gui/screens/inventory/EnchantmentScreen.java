// Stand-in for net.minecraft.client.gui.screens.inventory.EnchantmentScreen.
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;
public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
    public EnchantmentScreen(EnchantmentMenu menu, Inventory inv, Component title) { super(menu, inv, title); }
    /**
     * Draws nothing, while Minecraft draws the table screen.
     */
    @Override public void render(GuiGraphics g, int x, int y, float pt) {}
}

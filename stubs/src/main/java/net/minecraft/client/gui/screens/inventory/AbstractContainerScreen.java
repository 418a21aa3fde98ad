// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (a 176x166 panel).
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    public AbstractContainerScreen(T menu, Inventory inv, Component title) { super(title); this.menu = menu; }
    public T getMenu() { return menu; }
    /**
     * Recomputed per call; the real method returns leftPos, which init sets.
     */
    public int getGuiLeft() { return (width - 176) / 2; }
    public int getGuiTop() { return (height - 166) / 2; }
}

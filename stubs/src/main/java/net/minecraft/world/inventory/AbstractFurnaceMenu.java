// Stand-in for net.minecraft.world.inventory.AbstractFurnaceMenu.
package net.minecraft.world.inventory;
import net.minecraft.world.Container;
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    /**
     * Only the three furnace slots exist.
     */
    protected AbstractFurnaceMenu(int id, Container furnace) { super(id); for (int i = 0; i < 3; i++) addSlot(new Slot(furnace, i)); }
}

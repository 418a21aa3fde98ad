// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
public abstract class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    protected AbstractContainerMenu(int id) { containerId = id; }
    protected Slot addSlot(Slot s) { slots.add(s); return s; }
    public Slot getSlot(int i) { return slots.get(i); }
    /**
     * Clicks do nothing here, so no items move.
     */
    public void clicked(int slot, int button, ClickType type, Player player) {}
    public boolean clickMenuButton(Player player, int id) { return false; }
    public void slotsChanged(Container container) {}
}

// Stand-in for net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;
import java.util.*;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.*;
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY), armor = NonNullList.withSize(4, ItemStack.EMPTY), offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> all = List.of(items, armor, offhand);
    public final Player player;
    private int changes;
    public Inventory(Player player) { this.player = player; }
    public int getContainerSize() { return 41; }
    public ItemStack getItem(int i) { for (var l : all) { if (i < l.size()) return l.get(i); i -= l.size(); } return ItemStack.EMPTY; }
    public void setItem(int i, ItemStack s) { for (var l : all) { if (i < l.size()) { l.set(i, s); setChanged(); return; } i -= l.size(); } }
    public boolean add(ItemStack s) {
        if (s.isEmpty()) return false;
        List<ItemStack> merge = new ArrayList<>(items);
        merge.add(1, offhand.get(0));
        for (ItemStack t : merge) if (!t.isEmpty() && ItemStack.isSameItemSameComponents(t, s)) { int n = Math.max(0, Math.min(s.getCount(), t.getMaxStackSize() - t.getCount())); t.grow(n); s.shrink(n); }
        for (int i = 0; i < 36 && !s.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, s.split(s.getMaxStackSize()));
        setChanged();
        return s.isEmpty();
    }
    /**
     * Leftovers go into the level's drops list rather than a spawned item entity.
     */
    public void placeItemBackInInventory(ItemStack s) { if (!add(s)) player.level().drops.add(s); }
    public int countItem(Item item) { int n = 0; for (var l : all) for (ItemStack s : l) if (s.is(item)) n += s.getCount(); return n; }
    public int getTimesChanged() { return changes; }
    public void setChanged() { changes++; }
}

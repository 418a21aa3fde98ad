// Stand-in for net.minecraft.world.inventory.EnchantmentMenu (mixin target): item and lapis slots.
package net.minecraft.world.inventory;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
/**
 * Costs stay zero and offers stay empty: slot changes, button clicks and the enchantment list do
 * nothing here.
 */
public class EnchantmentMenu extends AbstractContainerMenu {
    public final int[] costs = new int[3];
    private final RandomSource random = RandomSource.create();
    private final Player player;
    public EnchantmentMenu(int id, Inventory inv, ContainerLevelAccess access) {
        super(id);
        player = inv.player;
        Container c = new SimpleContainer(2) { public void setChanged() { slotsChanged(this); } };
        addSlot(new Slot(c, 0));
        addSlot(new Slot(c, 1));
    }
    public int getEnchantmentSeed() { return player.getEnchantmentSeed(); }
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registries, ItemStack stack, int slot, int cost) { return new ArrayList<>(); }
    public boolean clickMenuButton(Player player, int id) { return false; }
    public void slotsChanged(Container container) {}
}

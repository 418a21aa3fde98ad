// Stand-in for net.minecraft.world.level.storage.loot.LootTable: a function of the parameters.
package net.minecraft.world.level.storage.loot;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.function.Function;
import net.minecraft.world.item.ItemStack;
public class LootTable {
    private final Function<LootParams, ObjectArrayList<ItemStack>> roll;
    public LootTable(Function<LootParams, ObjectArrayList<ItemStack>> roll) { this.roll = roll; }
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) { return roll.apply(params); }
}

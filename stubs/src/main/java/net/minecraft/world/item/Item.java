// Stand-in for net.minecraft.world.item.Item.
package net.minecraft.world.item;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    public Item() { this(64); }
    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }
    public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public String getDescriptionId() { return "item." + toString().replace(':', '.'); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }
}

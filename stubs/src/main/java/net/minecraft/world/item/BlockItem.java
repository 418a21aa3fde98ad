// Stand-in for net.minecraft.world.item.BlockItem; one registered under another id than its block (seeds) keeps its item name.
package net.minecraft.world.item;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block) { this.block = block; BY_BLOCK.put(block, this); }
    public String getDescriptionId() { return BuiltInRegistries.BLOCK.getKey(block).toString().equals(toString()) ? block.getDescriptionId() : super.getDescriptionId(); }
}

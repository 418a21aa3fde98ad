// Stand-in for net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class Blocks {
    public static final Block AIR = reg("air", new Block()), STONE = reg("stone", new Block()), COBBLESTONE = reg("cobblestone", new Block()),
        OAK_LOG = reg("oak_log", new Block()), IRON_ORE = reg("iron_ore", new Block()), DIAMOND_ORE = reg("diamond_ore", new Block()),
        FARMLAND = reg("farmland", new Block()), WHEAT = reg("wheat", new CropBlock()), NETHER_WART = reg("nether_wart", new NetherWartBlock()),
        COCOA = reg("cocoa", new CocoaBlock()), SWEET_BERRY_BUSH = reg("sweet_berry_bush", new SweetBerryBushBlock());
    private static Block reg(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(id), block); }
}

// Stand-in for net.minecraft.world.item.Items.
package net.minecraft.world.item;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
/**
 * BARRIER is a plain item with no block here, while in Minecraft it is the block item of the
 * barrier block.
 */
public class Items {
    public static final Item AIR = block("air", Blocks.AIR), STONE = block("stone", Blocks.STONE), COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE),
        OAK_LOG = block("oak_log", Blocks.OAK_LOG), IRON_ORE = block("iron_ore", Blocks.IRON_ORE), DIAMOND_ORE = block("diamond_ore", Blocks.DIAMOND_ORE),
        FARMLAND = block("farmland", Blocks.FARMLAND), WHEAT_SEEDS = block("wheat_seeds", Blocks.WHEAT), COCOA_BEANS = block("cocoa_beans", Blocks.COCOA),
        NETHER_WART = block("nether_wart", Blocks.NETHER_WART), SWEET_BERRIES = block("sweet_berries", Blocks.SWEET_BERRY_BUSH),
        BARRIER = reg("barrier", 64), COAL = reg("coal", 64), DIAMOND = reg("diamond", 64), RAW_IRON = reg("raw_iron", 64), IRON_INGOT = reg("iron_ingot", 64),
        GOLD_INGOT = reg("gold_ingot", 64), LAPIS_LAZULI = reg("lapis_lazuli", 64), DIAMOND_SWORD = reg("diamond_sword", 1), DIAMOND_PICKAXE = reg("diamond_pickaxe", 1),
        WHEAT = reg("wheat", 64), BREAD = reg("bread", 64), APPLE = reg("apple", 64), FISHING_ROD = reg("fishing_rod", 1), COD = reg("cod", 64),
        SALMON = reg("salmon", 64), BOOK = reg("book", 64), ENCHANTED_BOOK = reg("enchanted_book", 1), ZOMBIE_SPAWN_EGG = reg("zombie_spawn_egg", new SpawnEggItem(EntityType.ZOMBIE));
    private static Item block(String id, net.minecraft.world.level.block.Block block) { return reg(id, new BlockItem(block)); }
    private static Item reg(String id, int maxStackSize) { return reg(id, new Item(maxStackSize)); }
    private static Item reg(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), item); }
}

// Stand-in for net.neoforged.neoforge.common.Tags.
package net.neoforged.neoforge.common;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
public class Tags {
    public static class Blocks {
        public static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, ResourceLocation.parse("c:ores"));
    }
    public static class Items {
        public static final TagKey<Item> RAW_MATERIALS = TagKey.create(Registries.ITEM, ResourceLocation.parse("c:raw_materials")), SEEDS = TagKey.create(Registries.ITEM, ResourceLocation.parse("c:seeds"));
    }
}

// Stand-in for net.minecraft.server.ReloadableServerRegistries: stand-in block loot tables.
package net.minecraft.server;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
public class ReloadableServerRegistries {
    public static class Holder {
        /**
         * Loot tables here are fixed Java rules, not data-pack files: four block ids have
         * hand-written drops, and any other blocks/ id drops one item of the block with that name.
         */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return new LootTable(p -> roll(key.location(), p)); }
        private static ObjectArrayList<ItemStack> roll(ResourceLocation id, LootParams p) {
            ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
            BlockState state = p.getParamOrNull(LootContextParams.BLOCK_STATE);
            int fortune = level(p, Enchantments.FORTUNE);
            boolean silk = level(p, Enchantments.SILK_TOUCH) > 0;
            String path = id.getPath();
            switch (id.toString()) {
                case "minecraft:blocks/stone" -> out.add(stack("cobblestone", 1));
                case "minecraft:blocks/diamond_ore" -> out.add(silk ? stack("diamond_ore", 1) : stack("diamond", 1 + fortune));
                case "minecraft:blocks/iron_ore" -> out.add(silk ? stack("iron_ore", 1) : stack("raw_iron", 1 + fortune));
                case "minecraft:blocks/wheat" -> { out.add(stack("wheat", 1)); out.add(stack("wheat_seeds", state != null && state.getBlock() instanceof CropBlock c && c.isMaxAge(state) ? 2 : 1)); }
                default -> { ItemStack s = path.startsWith("blocks/") ? new ItemStack(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), path.substring(7)))) : ItemStack.EMPTY; if (!s.isEmpty()) out.add(s); }
            }
            return out;
        }
        private static int level(LootParams p, ResourceKey<Enchantment> key) { ItemStack tool = p.getParamOrNull(LootContextParams.TOOL); return tool == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(p.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key), tool); }
        private static ItemStack stack(String item, int n) { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(item)), n); }
    }
}

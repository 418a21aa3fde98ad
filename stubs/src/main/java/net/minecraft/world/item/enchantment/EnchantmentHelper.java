// Stand-in for net.minecraft.world.item.enchantment.EnchantmentHelper; components look like {levels:{"minecraft:fortune":3}}.
package net.minecraft.world.item.enchantment;
import java.util.function.Consumer;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
public class EnchantmentHelper {
    private static String type(ItemStack stack) { return stack.is(Items.ENCHANTED_BOOK) ? "minecraft:stored_enchantments" : "minecraft:enchantments"; }
    private static ItemEnchantments read(ItemStack stack, String type) { return new ItemEnchantments(stack.components.getCompound(type).getCompound("levels")); }
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) { return read(stack, "minecraft:enchantments").getLevel(enchantment); }
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) { return read(stack, type(stack)); }
    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
        if (stack.isEmpty()) return ItemEnchantments.EMPTY;
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(stack));
        updater.accept(m);
        ItemEnchantments result = m.toImmutable();
        CompoundTag c = new CompoundTag();
        c.put("levels", result.levels.copy());
        if (result.isEmpty()) stack.components.remove(type(stack)); else stack.components.put(type(stack), c);
        return result;
    }
    /**
     * Entity enchantment levels are always 0, and drop chances pass through unchanged, where
     * Minecraft reads the entity's equipment.
     */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) { return 0; }
    public static float processEquipmentDropChance(ServerLevel level, LivingEntity entity, DamageSource source, float chance) { return chance; }
    public static float getFishingTimeReduction(ServerLevel level, ItemStack stack, Entity entity) { return 5 * level(Enchantments.LURE, stack); }
    public static int getFishingLuckBonus(ServerLevel level, ItemStack stack, Entity entity) { return level(Enchantments.LUCK_OF_THE_SEA, stack); }
    private static int level(ResourceKey<Enchantment> key, ItemStack stack) { return getItemEnchantmentLevel(RegistryAccess.BUILTIN.registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key), stack); }
}

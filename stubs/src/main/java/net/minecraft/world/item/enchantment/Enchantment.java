// Stand-in for net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.*;
public record Enchantment(Component description, int getMaxLevel) {
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        if (level != 1 || enchantment.value().getMaxLevel() != 1) name.append(" ").append(Component.translatable("enchantment.level." + level));
        // Names are always gray; Minecraft colors curses red.
        return name.withStyle(ChatFormatting.GRAY);
    }
}

// Stand-in for net.minecraft.world.item.crafting.RecipeHolder.
package net.minecraft.world.item.crafting;
import net.minecraft.resources.ResourceLocation;
public record RecipeHolder<T>(ResourceLocation id, T value) {}

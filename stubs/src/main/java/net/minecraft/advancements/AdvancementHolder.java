// Stand-in for net.minecraft.advancements.AdvancementHolder.
package net.minecraft.advancements;
import net.minecraft.resources.ResourceLocation;
public record AdvancementHolder(ResourceLocation id, Advancement value) {}

// Stand-in for net.minecraft.advancements.Advancement.
package net.minecraft.advancements;
import java.util.Optional;
public record Advancement(Optional<DisplayInfo> display) {}

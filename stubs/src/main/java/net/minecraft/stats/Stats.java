// Stand-in for net.minecraft.stats.Stats.
package net.minecraft.stats;
import net.minecraft.resources.ResourceLocation;
public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final ResourceLocation WALK_ONE_CM = id("walk_one_cm"), CROUCH_ONE_CM = id("crouch_one_cm"), SPRINT_ONE_CM = id("sprint_one_cm"),
        WALK_ON_WATER_ONE_CM = id("walk_on_water_one_cm"), WALK_UNDER_WATER_ONE_CM = id("walk_under_water_one_cm"), SWIM_ONE_CM = id("swim_one_cm");
    /**
     * These ids are only parsed here, not registered as custom stats as Minecraft does.
     */
    private static ResourceLocation id(String path) { return ResourceLocation.parse(path); }
}

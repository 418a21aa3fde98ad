// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;
public class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet();
}

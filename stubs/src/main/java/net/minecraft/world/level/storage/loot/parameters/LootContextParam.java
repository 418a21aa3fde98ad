// Stand-in for net.minecraft.world.level.storage.loot.parameters.LootContextParam.
package net.minecraft.world.level.storage.loot.parameters;
public class LootContextParam<T> {}

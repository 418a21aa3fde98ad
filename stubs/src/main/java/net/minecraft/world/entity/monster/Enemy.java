// Stand-in for net.minecraft.world.entity.monster.Enemy.
package net.minecraft.world.entity.monster;
public interface Enemy {}

// Stand-in for net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;
public class Abilities {
    public boolean flying, instabuild;
}

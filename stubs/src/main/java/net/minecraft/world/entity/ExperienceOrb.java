// Stand-in for net.minecraft.world.entity.ExperienceOrb.
package net.minecraft.world.entity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
public class ExperienceOrb {
    /**
     * Spawns nothing here.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {}
}

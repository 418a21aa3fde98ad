// Stand-in for net.minecraft.world.entity.monster.Skeleton.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
/**
 * Minecraft's Skeleton extends AbstractSkeleton, not LivingEntity directly.
 */
public class Skeleton extends LivingEntity implements Enemy {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }
}

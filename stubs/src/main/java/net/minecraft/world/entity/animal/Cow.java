// Stand-in for net.minecraft.world.entity.animal.Cow.
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
/**
 * Minecraft's Cow extends Animal, not LivingEntity directly.
 */
public class Cow extends LivingEntity {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
}

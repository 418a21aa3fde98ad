// Stand-in for net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed"), MOVEMENT_SLOWDOWN = reg("slowness"), DIG_SPEED = reg("haste"),
        DAMAGE_BOOST = reg("strength"), JUMP = reg("jump_boost"), REGENERATION = reg("regeneration"), FIRE_RESISTANCE = reg("fire_resistance"),
        NIGHT_VISION = reg("night_vision"), HUNGER = reg("hunger"), POISON = reg("poison"), WITHER = reg("wither");
    private static Holder<MobEffect> reg(String id) { return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.parse(id), new MobEffect()); }
}

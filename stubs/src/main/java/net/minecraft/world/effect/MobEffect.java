// Stand-in for net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;
import net.minecraft.core.registries.BuiltInRegistries;
public class MobEffect {
    public String getDescriptionId() { return "effect." + BuiltInRegistries.MOB_EFFECT.getKey(this).toString().replace(':', '.'); }
}

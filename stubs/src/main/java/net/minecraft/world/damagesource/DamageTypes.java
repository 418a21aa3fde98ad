// Stand-in for net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
public interface DamageTypes {
    ResourceKey<DamageType> FALL = key("fall"), GENERIC = key("generic"), PLAYER_ATTACK = key("player_attack");
    private static ResourceKey<DamageType> key(String id) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse(id)); }
    static void bootstrap(MappedRegistry<DamageType> r) {
        r.register(FALL, new DamageType("fall", 0));
        r.register(GENERIC, new DamageType("generic", 0));
        r.register(PLAYER_ATTACK, new DamageType("player", 0.1F));
        // Only fall gets is_fall here; Minecraft's tag also lists stalagmite.
        r.tag("minecraft:is_fall", "fall");
    }
}

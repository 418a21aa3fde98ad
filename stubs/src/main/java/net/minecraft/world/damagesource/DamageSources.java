// Stand-in for net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
public class DamageSources {
    private final RegistryAccess access;
    public DamageSources(RegistryAccess access) { this.access = access; }
    private DamageSource of(String id, Entity e) { return new DamageSource(access.registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(id))), e); }
    public DamageSource fall() { return of("fall", null); }
    public DamageSource generic() { return of("generic", null); }
    public DamageSource playerAttack(Player p) { return of("player_attack", p); }
}

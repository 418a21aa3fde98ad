// Stand-in for net.minecraft.core.RegistryAccess; BUILTIN serves every registry of the stand-in.
package net.minecraft.core;
import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.item.enchantment.*;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key)); }
    RegistryAccess BUILTIN = new RegistryAccess() {
        final Map<ResourceKey<?>, Registry<?>> all = new HashMap<>();
        {
            MappedRegistry<Enchantment> e = new MappedRegistry<>(Registries.ENCHANTMENT);
            MappedRegistry<DamageType> d = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            Enchantments.bootstrap(e);
            DamageTypes.bootstrap(d);
            // Only these eight registries are served, and any other key gives an empty Optional; a
            // server's full registry access also holds the rest, such as loot tables.
            for (Registry<?> r : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ATTRIBUTE, BuiltInRegistries.MOB_EFFECT, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, e, d)) all.put(r.key(), r);
        }
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) all.get(key)); }
    };
}

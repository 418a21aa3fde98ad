// Stand-in for net.minecraft.core.Registry.
package net.minecraft.core;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();
    T get(ResourceLocation id);
    default boolean containsKey(ResourceLocation id) { return getHolder(id).isPresent(); }
    ResourceLocation getKey(T value);
    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }
    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
    Stream<Holder.Reference<T>> holders();
    Holder<T> wrapAsHolder(T value);
    Stream<TagKey<T>> getTagNames();
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registerForHolder(registry, id, value); return value; }
    /**
     * This casts to the stub's MappedRegistry rather than to a writable registry, so any other
     * Registry implementation throws ClassCastException here.
     */
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value); }
}

// Stand-in for net.minecraft.core.Holder: holders with a key are equal by key.
package net.minecraft.core;
import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
public interface Holder<T> {
    T value();
    Optional<ResourceKey<T>> unwrapKey();
    boolean is(TagKey<T> tag);
    default boolean is(ResourceKey<T> key) { return unwrapKey().equals(Optional.of(key)); }
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }
    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        public boolean is(TagKey<T> tag) { return false; }
    }
    record Reference<T>(MappedRegistry<T> owner, ResourceKey<T> key, T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        public boolean is(TagKey<T> tag) { return owner.tags.getOrDefault(tag, Set.of()).contains(key.location()); }
        /**
         * Minecraft's Holder.Reference keeps Object identity equality; here any holder with the
         * same key matches.
         */
        public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().equals(unwrapKey()); }
        public int hashCode() { return key.hashCode(); }
    }
}

// Stand-in for net.neoforged.neoforge.registries.DeferredHolder: looks its key up in the registry; equal to any holder of that key.
package net.neoforged.neoforge.registries;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) { return new DeferredHolder<>(ResourceKey.create(registryKey, id)); }
    /**
     * Looks the key up anew on every call, where NeoForge binds once and caches the holder; an
     * absent key throws NullPointerException in both.
     */
    private Holder<R> delegate() { return RegistryAccess.BUILTIN.<R>registryOrThrow(ResourceKey.createRegistryKey(key.registry())).getHolder(key).orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + key)); }
    public R value() { return delegate().value(); }
    @SuppressWarnings("unchecked")
    public T get() { return (T) value(); }
    public ResourceLocation getId() { return key.location(); }
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public boolean is(TagKey<R> tag) { return delegate().is(tag); }
    public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().equals(unwrapKey()); }
    public int hashCode() { return key.hashCode(); }
}

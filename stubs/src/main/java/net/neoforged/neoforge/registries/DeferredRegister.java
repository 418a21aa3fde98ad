// Stand-in for net.neoforged.neoforge.registries.DeferredRegister: register(bus) puts every entry into the registry at once.
package net.neoforged.neoforge.registries;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.IEventBus;
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return create(registry.key(), namespace); }
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = DeferredHolder.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, supplier);
        return holder;
    }
    /**
     * Writes every entry at once, skipping ids already present; NeoForge registers them later,
     * when the bus fires the registry event.
     */
    public void register(IEventBus bus) { MappedRegistry<T> r = (MappedRegistry<T>) RegistryAccess.BUILTIN.registryOrThrow(registryKey); entries.forEach((h, s) -> { if (!r.containsKey(h.getId())) r.register(h.key, s.get()); }); }
}

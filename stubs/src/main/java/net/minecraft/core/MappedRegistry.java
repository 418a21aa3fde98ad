// Stand-in for net.minecraft.core.MappedRegistry (a DefaultedMappedRegistry when given a default id); tags are id sets.
package net.minecraft.core;
import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
public class MappedRegistry<T> implements DefaultedRegistry<T> {
    public static Runnable bootstrap;
    final ResourceKey<? extends Registry<T>> key;
    final ResourceLocation defaultId;
    final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    final Map<TagKey<T>, Set<ResourceLocation>> tags = new LinkedHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String defaultId) { this.key = key; this.defaultId = defaultId == null ? null : ResourceLocation.parse(defaultId); }
    /**
     * The first call runs and clears the shared static bootstrap, so it runs once across all
     * registries; Minecraft's MappedRegistry has no such hook.
     */
    Collection<Holder.Reference<T>> all() { Runnable r = bootstrap; bootstrap = null; if (r != null) r.run(); return byId.values(); }
    public Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> h = new Holder.Reference<>(this, k, value);
        // There is no frozen check here; Minecraft's register throws once the registry is frozen.
        if (byId.putIfAbsent(k.location(), h) != null) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        byValue.put(value, h);
        return h;
    }
    public void tag(String tag, String... ids) { tags.computeIfAbsent(TagKey.create(key, ResourceLocation.parse(tag)), t -> new HashSet<>()).addAll(Stream.of(ids).map(ResourceLocation::withDefaultNamespace).toList()); }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public T get(ResourceLocation id) { all(); Holder.Reference<T> h = byId.getOrDefault(id, byId.get(defaultId)); return h == null ? null : h.value(); }
    public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h.key().location() : defaultId; }
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() { return all().stream().map(h -> Map.entry(h.key(), h.value())).collect(Collectors.toCollection(LinkedHashSet::new)); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { all(); return Optional.ofNullable(byId.get(id)); }
    public Stream<Holder.Reference<T>> holders() { return List.copyOf(all()).stream(); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : Holder.direct(value); }
    public Stream<TagKey<T>> getTagNames() { all(); return List.copyOf(tags.keySet()).stream(); }
}

// Stand-in for net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;
public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;
    private ResourceLocation(String namespace, String path) {
        // Bad characters throw IllegalArgumentException in this stub, where Minecraft throws
        // ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }
    public static ResourceLocation parse(String s) { int i = s.indexOf(':'); return new ResourceLocation(i < 1 ? "minecraft" : s.substring(0, i), s.substring(i + 1)); }
    public static ResourceLocation tryParse(String s) { try { return parse(s); } catch (IllegalArgumentException e) { return null; } }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public String toString() { return namespace + ":" + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
    public int hashCode() { return namespace.hashCode() * 31 + path.hashCode(); }
    public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}

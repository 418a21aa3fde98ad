// Stand-in for net.minecraft.server.packs.resources.ResourceManager: assets/ and data/ of the classpath roots.
package net.minecraft.server.packs.resources;
import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
/**
 * Unlike Minecraft's interface over loaded packs, this reads assets/ and data/ files from the
 * classpath roots when the class loads, into one map, so an id found under both folders or in two
 * roots keeps only the first copy.
 */
public class ResourceManager {
    public static final ResourceManager CLASSPATH = new ResourceManager();
    private final Map<ResourceLocation, Resource> all = new TreeMap<>();
    private ResourceManager() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String s : System.getProperty("java.class.path").split(File.pathSeparator)) if (!s.isEmpty()) roots.add(Path.of(s).toAbsolutePath());
        try {
            for (String t : new String[] {"assets", "data"}) for (URL u : Collections.list(Thread.currentThread().getContextClassLoader().getResources(t))) {
                String s = u.toString();
                if (s.startsWith("file:")) roots.add(Path.of(u.toURI()).getParent());
                else if (s.startsWith("jar:file:")) roots.add(Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        roots.forEach(this::scan);
    }
    private void scan(Path root) {
        try (FileSystem fs = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
            Path base = fs == null ? root : fs.getPath("/");
            for (String t : new String[] {"assets", "data"}) if (Files.isDirectory(base.resolve(t))) try (Stream<Path> s = Files.walk(base.resolve(t))) {
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String[] n = base.relativize(p).toString().replace('\\', '/').split("/", 3);
                    ResourceLocation id = n.length == 3 ? ResourceLocation.tryParse(n[1] + ":" + n[2]) : null;
                    if (id != null && !all.containsKey(id)) { byte[] b = Files.readAllBytes(p); all.put(id, () -> new ByteArrayInputStream(b)); }
                }
            }
        } catch (Exception e) {
            // not a readable directory or jar: skip it
        }
    }
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> m = new TreeMap<>();
        all.forEach((id, r) -> { if (id.getPath().startsWith(path + "/") && filter.test(id)) m.put(id, r); });
        return m;
    }
    public Optional<Resource> getResource(ResourceLocation id) { return Optional.ofNullable(all.get(id)); }
    public InputStream open(ResourceLocation id) throws IOException { return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString())).open(); }
}

// Stand-in for net.minecraft.locale.Language: en_us files from the classpath.
package net.minecraft.locale;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.*;
import net.minecraft.server.packs.resources.ResourceManager;
public class Language {
    private static Language instance;
    private final Map<String, String> map = new HashMap<>();
    private Language() {
        ResourceManager.CLASSPATH.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).forEach((id, r) -> {
            // A malformed file throws here; Minecraft logs the error and carries on without that
            // file.
            try (var in = new InputStreamReader(r.open(), "UTF-8")) { JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString())); } catch (Exception e) { throw new IllegalStateException("Bad language file " + id, e); }
        });
    }
    public static synchronized Language getInstance() { return instance == null ? instance = new Language() : instance; }
    public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
    public boolean has(String key) { return map.containsKey(key); }
}

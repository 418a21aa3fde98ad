// Stand-in for net.minecraft.world.level.storage.DimensionDataStorage: saved data as SNBT files dir/<name>.dat.
package net.minecraft.world.level.storage;
import com.mojang.logging.LogUtils;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;
/**
 * A failed write throws UncheckedIOException and stops the loop, while Minecraft logs it and saves
 * the rest.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dir;
    public DimensionDataStorage(Path dir) { this.dir = dir; }
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> f, String name) { return (T) cache.computeIfAbsent(name, n -> {
        Path file = dir.resolve(n + ".dat");
        try { if (Files.exists(file)) return f.deserializer().apply(TagParser.parseTag(Files.readString(file)).getCompound("data"), RegistryAccess.BUILTIN); } catch (Exception e) { LogUtils.getLogger().error("Could not load {}", file, e); }
        return f.constructor().get();
    }); }
    public void save() { cache.forEach((n, d) -> { if (d.isDirty()) try {
        CompoundTag t = new CompoundTag();
        t.put("data", d.save(new CompoundTag(), RegistryAccess.BUILTIN));
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(n + ".dat"), t.toString());
        d.setDirty(false);
    } catch (IOException e) { throw new UncheckedIOException(e); } }); }
}

// Stand-in for net.neoforged.fml.ModList.
package net.neoforged.fml;
import java.util.*;
public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Map<String, ModContainer> mods = new HashMap<>();
    static { new ModContainer("minecraft", "Minecraft"); }
    public static ModList get() { return INSTANCE; }
    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}

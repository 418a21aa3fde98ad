// Stand-in for net.neoforged.fml.ModContainer.
package net.neoforged.fml;
import net.neoforged.fml.config.*;
import net.neoforged.neoforgespi.language.IModInfo;
public class ModContainer {
    private final String id, name;
    public ModContainer(String modId, String displayName) { id = modId; name = displayName; ModList.get().mods.put(id, this); }
    public IModInfo getModInfo() { return new IModInfo() { public String getDisplayName() { return name; } }; }
    /**
     * Ignores the config; NeoForge registers it for loading.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {}
}

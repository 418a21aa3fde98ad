// Stand-in for net.minecraft.server.ServerAdvancementManager: a few vanilla advancements.
package net.minecraft.server;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> all = new LinkedHashMap<>();
    /**
     * Only these four advancements exist, built in code rather than loaded from data packs.
     */
    public ServerAdvancementManager() { add("story/root", "stone", "Minecraft"); add("story/mine_stone", "cobblestone", "Stone Age"); add("story/smelt_iron", "iron_ingot", "Acquire Hardware"); add("recipes/misc/bread", null, null); }
    private void add(String path, String icon, String title) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        all.put(id, new AdvancementHolder(id, new Advancement(Optional.ofNullable(icon).map(i -> new DisplayInfo(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(i))), Component.translatableWithFallback("advancements." + path.replace('/', '.') + ".title", title))))));
    }
    public AdvancementHolder get(ResourceLocation id) { return all.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return all.values(); }
}

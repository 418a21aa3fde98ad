// Stand-in for net.minecraft.client.multiplayer.ClientAdvancements.
package net.minecraft.client.multiplayer;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.ResourceLocation;
public class ClientAdvancements {
    private final Map<ResourceLocation, AdvancementHolder> byId = new HashMap<>();
    private final AdvancementTree tree;
    /**
     * Fixed at construction; the real class updates from server packets.
     */
    public ClientAdvancements(Collection<AdvancementHolder> all) { for (AdvancementHolder h : all) byId.put(h.id(), h); tree = new AdvancementTree(all); }
    public AdvancementHolder get(ResourceLocation id) { return byId.get(id); }
    public AdvancementTree getTree() { return tree; }
}

// Stand-in for net.minecraft.client.renderer.texture.TextureManager: tracks which textures are loaded.
package net.minecraft.client.renderer.texture;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> loaded = new HashMap<>();
    /**
     * Registers an empty texture where Minecraft loads one from resources.
     */
    public AbstractTexture getTexture(ResourceLocation id) { return loaded.computeIfAbsent(id, k -> new AbstractTexture() {}); }
    public AbstractTexture getTexture(ResourceLocation id, AbstractTexture fallback) { return loaded.getOrDefault(id, fallback); }
    public void release(ResourceLocation id) { loaded.remove(id); }
}

// Stand-in for net.minecraft.client.resources.MobEffectTextureManager.
package net.minecraft.client.resources;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
public class MobEffectTextureManager {
    /**
     * New blank sprite, not from the atlas.
     */
    public TextureAtlasSprite get(Holder<MobEffect> effect) { return new TextureAtlasSprite(); }
}

// Stand-in for net.minecraft.client.renderer.texture.TextureAtlasSprite.
package net.minecraft.client.renderer.texture;
public class TextureAtlasSprite {}

// Stand-in for com.mojang.blaze3d.systems.RenderSystem: no-ops; binding a texture loads it.
package com.mojang.blaze3d.systems;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
/**
 * Every call but setShaderTexture does nothing here, whereas Minecraft's RenderSystem changes
 * OpenGL state.
 */
public final class RenderSystem {
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableDepthTest() {}
    public static void enableDepthTest() {}
    public static void disableCull() {}
    public static void enableCull() {}
    public static void setShader(Supplier<ShaderInstance> s) {}
    public static void setShaderTexture(int i, ResourceLocation t) { Minecraft.getInstance().getTextureManager().getTexture(t); }
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void depthMask(boolean b) {}
    public static void clear(int m, boolean e) {}
    public static void enableScissor(int x, int y, int w, int h) {}
    public static void disableScissor() {}
}

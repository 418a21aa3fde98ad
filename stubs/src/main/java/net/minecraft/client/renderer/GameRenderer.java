// Stand-in for net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;
public class GameRenderer {
    /**
     * Null here, while Minecraft returns the loaded shader.
     */
    public static ShaderInstance getPositionColorShader() { return null; }
    public static ShaderInstance getPositionTexColorShader() { return null; }
}

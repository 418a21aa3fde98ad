// Stand-in for com.mojang.blaze3d.platform.Window: a 1280x720 framebuffer, gui scale 2.
package com.mojang.blaze3d.platform;
public final class Window {
    private double scale = 2;
    /**
     * Always 1280x720; the real Window tracks resizes.
     */
    public int getWidth() { return 1280; }
    public int getHeight() { return 720; }
    public int getScreenWidth() { return 1280; }
    public int getScreenHeight() { return 720; }
    public double getGuiScale() { return scale; }
    public int getGuiScaledWidth() { return (int) Math.ceil(1280 / scale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(720 / scale); }
}

// Stand-in for net.minecraft.client.Minecraft: the one client instance.
package net.minecraft.client;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
public class Minecraft {
    /**
     * Fixed to false here, while Minecraft sets it from the operating system.
     */
    public static final boolean ON_OSX = false;
    private static Minecraft instance;
    public LocalPlayer player;
    public Screen screen;
    public ClientLevel level;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final Window window = new Window();
    private final LanguageManager languages = new LanguageManager();
    private final TextureManager textures = new TextureManager();
    private final MobEffectTextureManager effects = new MobEffectTextureManager();
    /**
     * Creates the client lazily on first call, while Minecraft's getInstance only returns the
     * instance its constructor stored.
     */
    public static synchronized Minecraft getInstance() { return instance == null ? instance = new Minecraft() : instance; }
    public void setScreen(Screen s) { if (screen != null) screen.removed(); screen = s; if (s != null) s.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight()); }
    public Window getWindow() { return window; }
    public LanguageManager getLanguageManager() { return languages; }
    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }
    public ResourceManager getResourceManager() { return ResourceManager.CLASSPATH; }
    public TextureManager getTextureManager() { return textures; }
    public MobEffectTextureManager getMobEffectTextures() { return effects; }
    private final SoundManager sounds = new SoundManager(); public SoundManager getSoundManager() { return sounds; }
}

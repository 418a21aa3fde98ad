// Stand-in for net.minecraft.client.KeyMapping: ALL holds the registered mappings; click() counts presses.
package net.minecraft.client;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.*;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private int clicks;
    /**
     * Does not put the mapping into ALL, unlike Minecraft's constructor; the conflict context and
     * category are ignored.
     */
    public KeyMapping(String name, IKeyConflictContext c, InputConstants.Type type, int code, String category) { this.name = name; key = type.getOrCreate(code); }
    public String getName() { return name; }
    public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }
    public boolean matches(int keysym, int scancode) { return key.value() == (key.type() == InputConstants.Type.KEYSYM ? keysym : scancode); }
    public static void click(InputConstants.Key k) { for (KeyMapping m : ALL.values()) if (m.key.equals(k)) m.clicks++; }
}

// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
public class SimpleSoundInstance implements SoundInstance {
    /**
     * Ignores sound and pitch, unlike Minecraft's.
     */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return new SimpleSoundInstance(); }
}

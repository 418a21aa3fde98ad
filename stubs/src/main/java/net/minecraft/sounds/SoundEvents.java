// Stand-in for net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;
import net.minecraft.core.Holder;
public class SoundEvents {
    /**
     * These are unregistered direct holders; Minecraft's are registered references.
     */
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(new SoundEvent()), NOTE_BLOCK_BASS = Holder.direct(new SoundEvent());
}

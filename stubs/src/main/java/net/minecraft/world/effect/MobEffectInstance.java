// Stand-in for net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;
import net.minecraft.core.Holder;
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }
    /**
     * Only the effect is kept; duration, amplifier and flags are ignored.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { this.effect = effect; }
    public Holder<MobEffect> getEffect() { return effect; }
}

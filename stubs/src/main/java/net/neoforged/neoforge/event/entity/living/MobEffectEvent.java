// Stand-in for net.neoforged.neoforge.event.entity.living.MobEffectEvent.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
public abstract class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effect;
    protected MobEffectEvent(LivingEntity e, MobEffectInstance effect) { super(e); this.effect = effect; }
    public MobEffectInstance getEffectInstance() { return effect; }
    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;
        public Applicable(LivingEntity e, MobEffectInstance effect) { super(e, effect); }
        public Result getResult() { return result; }
        public void setResult(Result result) { this.result = result; }
        /**
         * Lacks NeoForge's APPLY value, which forces the effect on.
         */
        public enum Result { DEFAULT, DO_NOT_APPLY }
    }
}

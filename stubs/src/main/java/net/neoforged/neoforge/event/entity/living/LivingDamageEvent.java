// Stand-in for net.neoforged.neoforge.event.entity.living.LivingDamageEvent.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity e) { super(e); }
    public static class Pre extends LivingDamageEvent {
        private final DamageSource source;
        private float damage;
        public Pre(LivingEntity e, DamageSource source, float damage) { super(e); this.source = source; this.damage = damage; }
        public DamageSource getSource() { return source; }
        public float getNewDamage() { return damage; }
        public void setNewDamage(float damage) { this.damage = damage; }
    }
}

// Stand-in for net.neoforged.neoforge.event.entity.living.LivingHealEvent.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.entity.LivingEntity;
/**
 * Not cancellable here, unlike NeoForge's LivingHealEvent.
 */
public class LivingHealEvent extends LivingEvent {
    private float amount;
    public LivingHealEvent(LivingEntity e, float amount) { super(e); this.amount = amount; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }
}

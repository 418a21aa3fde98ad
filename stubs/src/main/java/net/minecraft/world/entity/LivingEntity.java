// Stand-in for net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent.Applicable;
public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    public LivingEntity(EntityType<?> type, Level level) { super(type, level); attributes = DefaultAttributes.create(type); health = getMaxHealth(); }
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return getAttribute(a).getValue(); }
    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean fallFlying;
    public boolean isFallFlying() { return fallFlying; }
    /**
     * A second effect of one type replaces the first outright, where Minecraft merges them.
     */
    public boolean addEffect(MobEffectInstance e) { if (NeoForge.EVENT_BUS.post(new Applicable(this, e)).getResult() == Applicable.Result.DO_NOT_APPLY) return false; effects.put(e.getEffect(), e); return true; }
    public boolean hasEffect(Holder<MobEffect> e) { return effects.containsKey(e); }
    public boolean removeEffect(Holder<MobEffect> e) { return effects.remove(e) != null; }
    /**
     * Drops nothing in this stub.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {}
}

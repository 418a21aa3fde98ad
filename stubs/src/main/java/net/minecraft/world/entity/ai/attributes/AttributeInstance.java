// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.*;
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;
    public AttributeInstance(Holder<Attribute> attribute) { this.attribute = attribute; base = attribute.value().getDefaultValue(); }
    public void setBaseValue(double value) { base = value; }
    public Set<AttributeModifier> getModifiers() { return new LinkedHashSet<>(modifiers.values()); }
    public void addTransientModifier(AttributeModifier m) { if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!"); }
    /**
     * Permanent and transient modifiers are handled the same here; Minecraft saves only permanent
     * ones.
     */
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); }
    public void removeModifier(AttributeModifier m) { modifiers.remove(m.id()); }
    public boolean removeModifier(ResourceLocation id) { return modifiers.remove(id) != null; }
    public double getValue() {
        double v = base, mul = 1, total = 1;
        for (AttributeModifier m : modifiers.values()) switch (m.operation()) { case ADD_VALUE -> v += m.amount(); case ADD_MULTIPLIED_BASE -> mul += m.amount(); case ADD_MULTIPLIED_TOTAL -> total *= 1 + m.amount(); }
        return attribute.value().sanitizeValue(v * mul * total);
    }
}

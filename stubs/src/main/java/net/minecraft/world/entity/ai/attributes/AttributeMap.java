// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: keyed by holder, so any holder of the attribute finds it.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;
import net.minecraft.core.Holder;
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();
    void put(Holder<Attribute> attribute, double base) { AttributeInstance i = new AttributeInstance(attribute); i.setBaseValue(base); instances.put(attribute, i); }
    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }
}

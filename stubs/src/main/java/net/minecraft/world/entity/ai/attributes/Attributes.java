// Stand-in for net.minecraft.world.entity.ai.attributes.Attributes.
package net.minecraft.world.entity.ai.attributes;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public class Attributes {
    public static final Holder<Attribute> ARMOR = reg("generic.armor", 0, 0, 30), ATTACK_DAMAGE = reg("generic.attack_damage", 2, 0, 2048),
        BLOCK_BREAK_SPEED = reg("player.block_break_speed", 1, 0, 1024), GRAVITY = reg("generic.gravity", 0.08, -1, 1),
        JUMP_STRENGTH = reg("generic.jump_strength", 0.42, 0, 32), LUCK = reg("generic.luck", 0, -1024, 1024),
        MAX_HEALTH = reg("generic.max_health", 20, 1, 1024), MOVEMENT_SPEED = reg("generic.movement_speed", 0.7, 0, 1024);
    private static Holder<Attribute> reg(String id, double def, double min, double max) { return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.parse(id), new RangedAttribute("attribute.name." + id, def, min, max).setSyncable(true)); }
}

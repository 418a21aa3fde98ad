// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes: the attribute map of each entity type.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
/**
 * All non-player types share one set of base values here, while Minecraft gives each entity type
 * its own.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, Set<Holder<Attribute>>> ADDED = new HashMap<>();
    public static AttributeMap create(EntityType<?> type) {
        AttributeMap map = new AttributeMap();
        boolean player = type == EntityType.PLAYER;
        map.put(MAX_HEALTH, 20); map.put(ATTACK_DAMAGE, player ? 1 : 2); map.put(MOVEMENT_SPEED, player ? 0.1 : 0.25);
        map.put(GRAVITY, 0.08); map.put(JUMP_STRENGTH, 0.42); map.put(ARMOR, 0);
        if (player) { map.put(LUCK, 0); map.put(BLOCK_BREAK_SPEED, 1); }
        ADDED.getOrDefault(type, Set.of()).forEach(a -> map.put(a, a.value().getDefaultValue()));
        return map;
    }
    public static void add(EntityType<?> type, Holder<Attribute> attribute) { ADDED.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(attribute); }
}

// Stand-in for net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public class EntityType<T extends Entity> {
    public static final EntityType<Cow> COW = reg("cow", Cow::new);
    public static final EntityType<Pig> PIG = reg("pig", Pig::new);
    public static final EntityType<Skeleton> SKELETON = reg("skeleton", Skeleton::new);
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Zombie::new);
    public static final EntityType<Player> PLAYER = reg("player", (type, level) -> null);
    private final EntityFactory<T> factory;
    public EntityType(EntityFactory<T> factory) { this.factory = factory; }
    private static <T extends Entity> EntityType<T> reg(String id, EntityFactory<T> f) { return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), new EntityType<>(f)); }
    public T create(Level level) { return factory.create(this, level); }
    public boolean is(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag); }
    public String getDescriptionId() { return "entity." + BuiltInRegistries.ENTITY_TYPE.getKey(this).toString().replace(':', '.'); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
}

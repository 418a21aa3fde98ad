// Stand-in for net.minecraft.core.registries.BuiltInRegistries; the first lookup loads every vanilla entry.
package net.minecraft.core.registries;
import net.minecraft.core.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
public class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, "air");
    public static final DefaultedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK, "air");
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE, "pig");
    public static final Registry<Attribute> ATTRIBUTE = new MappedRegistry<>(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    static {
        MappedRegistry<Item> i = (MappedRegistry<Item>) ITEM;
        MappedRegistry<Block> b = (MappedRegistry<Block>) BLOCK;
        // Tags hold only the entries listed here, such as oak_log alone in logs, while Minecraft's
        // tags list many more.
        i.tag("c:seeds", "wheat_seeds"); i.tag("c:raw_materials", "raw_iron"); i.tag("logs", "oak_log"); i.tag("fishes", "cod", "salmon");
        b.tag("c:ores", "iron_ore", "diamond_ore"); b.tag("logs", "oak_log"); b.tag("crops", "wheat");
        ((MappedRegistry<EntityType<?>>) ENTITY_TYPE).tag("undead", "zombie", "skeleton");
        MappedRegistry.bootstrap = () -> { Object[] loaded = {Blocks.AIR, Items.AIR, EntityType.PLAYER, Attributes.ARMOR, MobEffects.JUMP}; };
    }
}

// Stand-in for net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootTable;
public class Block implements ItemLike {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultState;
    public Block(Property<?>... properties) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().iterator().next());
        defaultState = new BlockState(this, values);
    }
    public final BlockState defaultBlockState() { return defaultState; }
    public Item asItem() { Item air = Items.AIR; return Item.BY_BLOCK.getOrDefault(this, air); }
    private ResourceLocation id() { return BuiltInRegistries.BLOCK.getKey(this); }
    public String getDescriptionId() { return "block." + id().toString().replace(':', '.'); }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
    public ResourceKey<LootTable> getLootTable() { return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id().getNamespace(), "blocks/" + id().getPath())); }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) { return new ItemStack(this); }
    /**
     * Adds a copy to level.drops instead of spawning an item entity in the world, as Minecraft
     * does, after the same four checks.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide && !stack.isEmpty() && level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS) && !level.restoringBlockSnapshots) level.drops.add(stack.copy());
    }
    public String toString() { return "Block{" + id() + "}"; }
}

// Stand-in for net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity (mixin target; bodies minimal).
package net.minecraft.world.level.block.entity;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTime, litDuration, cookingProgress, cookingTotalTime;
    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    /**
     * Does nothing here, so no fuel burns and nothing cooks; Minecraft's runs the smelting.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity e) {}
    private static boolean burn(RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int max, AbstractFurnaceBlockEntity e) { return false; }
    public void awardUsedRecipesAndPopExperience(ServerPlayer p) { getRecipesToAwardAndPopExperience((ServerLevel) p.level(), Vec3.ZERO); }
    /**
     * Always an empty list with no experience, unlike Minecraft, which awards both from stored
     * recipe counts.
     */
    public List<RecipeHolder<?>> getRecipesToAwardAndPopExperience(ServerLevel level, Vec3 pos) { return new ArrayList<>(); }
    private static void createExperience(ServerLevel level, Vec3 pos, int count, float xp) { ExperienceOrb.award(level, pos, (int) (count * xp)); }
    public int getContainerSize() { return 3; }
    public ItemStack getItem(int i) { return items.get(i); }
    public void setItem(int i, ItemStack s) { items.set(i, s); }
}

// Stand-in for net.minecraft.world.level.Level: blocks in a map; Block.popResource adds to drops.
package net.minecraft.world.level;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
public abstract class Level implements LevelReader {
    public final boolean isClientSide = !(this instanceof ServerLevel);
    public boolean restoringBlockSnapshots;
    public final List<ItemStack> drops = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = RandomSource.create();
    private final GameRules rules = new GameRules();
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public RandomSource getRandom() { return random; }
    public GameRules getGameRules() { return rules; }
    public DamageSources damageSources() { return new DamageSources(registryAccess()); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    /**
     * Flags are ignored and any position stores the state and returns true; Minecraft's Level
     * applies the flags' neighbour and client updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { blocks.put(pos, state); return true; }
}

// Stand-in for net.minecraft.world.inventory.ContainerLevelAccess.
package net.minecraft.world.inventory;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = a -> {};
    void execute(BiConsumer<Level, BlockPos> action);
    static ContainerLevelAccess create(Level level, BlockPos pos) { return a -> a.accept(level, pos); }
}

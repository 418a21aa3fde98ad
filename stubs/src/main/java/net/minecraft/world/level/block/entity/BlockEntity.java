// Stand-in for net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
public abstract class BlockEntity {
    protected Level level;
    protected final BlockPos worldPosition;
    public BlockEntity(BlockPos pos, BlockState state) { worldPosition = pos; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return worldPosition; }
    /**
     * Does nothing here; Minecraft's marks the chunk for saving.
     */
    public void setChanged() {}
}

// Stand-in for net.neoforged.neoforge.event.level.BlockEvent.
package net.neoforged.neoforge.event.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public abstract class BlockEvent extends Event {
    private final BlockPos pos;
    private final BlockState state;
    /**
     * The level argument is dropped and there is no getLevel, unlike NeoForge's BlockEvent.
     */
    protected BlockEvent(Level level, BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
        public Player getPlayer() { return player; }
    }
}

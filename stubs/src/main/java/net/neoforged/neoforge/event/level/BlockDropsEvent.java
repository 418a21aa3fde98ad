// Stand-in for net.neoforged.neoforge.event.level.BlockDropsEvent.
package net.neoforged.neoforge.event.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
/**
 * Holds no drop list, tool or block entity, unlike NeoForge, whose BlockDropsEvent exposes
 * getDrops and getTool.
 */
public class BlockDropsEvent extends BlockEvent implements ICancellableEvent {
    private final Entity breaker;
    private int xp;
    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, Entity breaker, int xp) { super(level, pos, state); this.breaker = breaker; this.xp = xp; }
    public Entity getBreaker() { return breaker; }
    public int getDroppedExperience() { return xp; }
    public void setDroppedExperience(int xp) { this.xp = xp; }
}

// Stand-in for net.neoforged.neoforge.event.entity.player.PermissionsChangedEvent.
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.server.level.ServerPlayer;
public class PermissionsChangedEvent extends PlayerEvent {
    /**
     * Both levels are dropped; no getters here.
     */
    public PermissionsChangedEvent(ServerPlayer p, int newLevel, int oldLevel) { super(p); }
}

// Stand-in for net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent.
package net.neoforged.neoforge.event.entity.living;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
/**
 * Not cancellable here, unlike NeoForge, where cancelling it drops no experience.
 */
public class LivingExperienceDropEvent extends LivingEvent {
    private final Player player;
    private int xp;
    public LivingExperienceDropEvent(LivingEntity e, Player attackingPlayer, int xp) { super(e); player = attackingPlayer; this.xp = xp; }
    public Player getAttackingPlayer() { return player; }
    public int getDroppedExperience() { return xp; }
    public void setDroppedExperience(int xp) { this.xp = xp; }
}

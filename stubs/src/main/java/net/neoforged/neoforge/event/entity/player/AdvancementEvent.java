// Stand-in for net.neoforged.neoforge.event.entity.player.AdvancementEvent.
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.world.entity.player.Player;
public abstract class AdvancementEvent extends PlayerEvent {
    private final AdvancementHolder advancement;
    protected AdvancementEvent(Player p, AdvancementHolder a) { super(p); advancement = a; }
    public AdvancementHolder getAdvancement() { return advancement; }
    public static class AdvancementEarnEvent extends AdvancementEvent { public AdvancementEarnEvent(Player p, AdvancementHolder a) { super(p, a); } }
}

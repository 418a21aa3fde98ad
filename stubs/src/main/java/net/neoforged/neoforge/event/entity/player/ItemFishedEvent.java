// Stand-in for net.neoforged.neoforge.event.entity.player.ItemFishedEvent.
package net.neoforged.neoforge.event.entity.player;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
/**
 * Carries no hook or rod damage, which NeoForge's ItemFishedEvent tracks.
 */
public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final NonNullList<ItemStack> drops = NonNullList.create();
    public ItemFishedEvent(Player p, List<ItemStack> drops) { super(p); this.drops.addAll(drops); }
    public NonNullList<ItemStack> getDrops() { return drops; }
}

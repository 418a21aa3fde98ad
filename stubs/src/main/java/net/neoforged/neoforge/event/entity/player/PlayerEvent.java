// Stand-in for net.neoforged.neoforge.event.entity.player.PlayerEvent.
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
public abstract class PlayerEvent extends LivingEvent {
    protected PlayerEvent(Player p) { super(p); }
    public Player getEntity() { return (Player) super.getEntity(); }
    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }
    public static class PlayerRespawnEvent extends PlayerEvent {
        private final boolean end;
        public PlayerRespawnEvent(Player p, boolean endConquered) { super(p); end = endConquered; }
        public boolean isEndConquered() { return end; }
    }
    public static class BreakSpeed extends PlayerEvent {
        private float speed;
        /**
         * State and position are discarded, so NeoForge's getState and getPosition are absent.
         */
        public BreakSpeed(Player p, BlockState state, float original, BlockPos pos) { super(p); speed = original; }
        public float getNewSpeed() { return speed; }
        public void setNewSpeed(float speed) { this.speed = speed; }
    }
    public static class ItemCraftedEvent extends PlayerEvent {
        private final ItemStack crafting;
        /**
         * The crafting grid is dropped; NeoForge offers it through getInventory.
         */
        public ItemCraftedEvent(Player p, ItemStack crafting, Container matrix) { super(p); this.crafting = crafting; }
        public ItemStack getCrafting() { return crafting; }
    }
}

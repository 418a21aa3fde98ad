// Stand-in for net.minecraft.world.item.enchantment.ItemEnchantments: a copy of the component's {"ns:id":level} tag.
package net.minecraft.world.item.enchantment;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
/**
 * Levels are keyed by registry id, so a holder without a key is never stored and reads 0;
 * Minecraft keys by holder.
 */
public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new CompoundTag());
    final CompoundTag levels;
    ItemEnchantments(CompoundTag levels) { this.levels = (CompoundTag) levels.copy(); }
    static String id(Holder<Enchantment> e) { return e.unwrapKey().map(k -> k.location().toString()).orElse(""); }
    public int getLevel(Holder<Enchantment> enchantment) { return levels.getInt(id(enchantment)); }
    public boolean isEmpty() { return levels.isEmpty(); }
    public static class Mutable {
        private final CompoundTag levels;
        public Mutable(ItemEnchantments enchantments) { levels = (CompoundTag) enchantments.levels.copy(); }
        public void set(Holder<Enchantment> enchantment, int level) { String id = id(enchantment); if (level <= 0) levels.remove(id); else if (!id.isEmpty()) levels.putInt(id, Math.min(level, 255)); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}

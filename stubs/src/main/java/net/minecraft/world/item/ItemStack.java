// Stand-in for net.minecraft.world.item.ItemStack: components live in a CompoundTag keyed by component id.
package net.minecraft.world.item;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
/**
 * Components are raw NBT keyed by component id and compared as NBT, not as typed values;
 * custom_name is read as a plain string, not a text component.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new CompoundTag());
    private final Item item;
    private int count;
    public final CompoundTag components;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new CompoundTag()); }
    private ItemStack(Item item, int count, CompoundTag components) { this.item = item; this.count = count; this.components = components; }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        int count = tag.contains("count") ? tag.getInt("count") : 1;
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id) || count < 1 || count > 99) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count, (CompoundTag) tag.getCompound("components").copy());
        return stack.isEmpty() ? EMPTY : stack;
    }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && (a.isEmpty() || a.components.equals(b.components)); }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public ItemStack split(int n) { int k = Math.min(n, getCount()); ItemStack s = copyWithCount(k); shrink(k); return s; }
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean is(Item item) { return getItem() == item; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag); }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n, (CompoundTag) components.copy()); }
    public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(components); }
    public Component getHoverName() { String name = components.getString("minecraft:custom_name"); return name.isEmpty() ? getItem().getDescription() : Component.literal(name); }
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.toString());
        tag.putInt("count", count);
        if (!components.isEmpty()) tag.put("components", components.copy());
        return tag;
    }
    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }
    public String toString() { return getCount() + " " + getItem(); }
}

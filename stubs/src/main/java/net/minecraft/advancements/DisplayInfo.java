// Stand-in for net.minecraft.advancements.DisplayInfo.
package net.minecraft.advancements;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
public class DisplayInfo {
    private final ItemStack icon;
    private final Component title;
    public DisplayInfo(ItemStack icon, Component title) { this.icon = icon; this.title = title; }
    public ItemStack getIcon() { return icon; }
    public Component getTitle() { return title; }
}

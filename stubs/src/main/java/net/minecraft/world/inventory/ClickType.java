// Stand-in for net.minecraft.world.inventory.ClickType.
package net.minecraft.world.inventory;
public enum ClickType {}

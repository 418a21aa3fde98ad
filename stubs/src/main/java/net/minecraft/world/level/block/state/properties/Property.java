// Stand-in for net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;
import java.util.Collection;
/**
 * toString gives only the name; Minecraft's also lists class and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    protected Property(String name) { this.name = name; }
    public abstract Collection<T> getPossibleValues();
    public String toString() { return name; }
}

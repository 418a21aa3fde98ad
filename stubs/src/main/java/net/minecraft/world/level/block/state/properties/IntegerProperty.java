// Stand-in for net.minecraft.world.level.block.state.properties.IntegerProperty.
package net.minecraft.world.level.block.state.properties;
import java.util.Collection;
import java.util.stream.IntStream;
public final class IntegerProperty extends Property<Integer> {
    private final int min, max;
    private IntegerProperty(String name, int min, int max) { super(name); this.min = min; this.max = max; }
    /**
     * Unlike Minecraft, accepts negative or inverted bounds without throwing.
     */
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    public Collection<Integer> getPossibleValues() { return IntStream.rangeClosed(min, max).boxed().toList(); }
}

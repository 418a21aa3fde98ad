// Stand-in for net.minecraft.world.level.block.CocoaBlock.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
public class CocoaBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 2);
    /**
     * Only AGE here; Minecraft's also has FACING.
     */
    public CocoaBlock() { super(AGE); }
}

// Stand-in for net.minecraft.world.level.block.NetherWartBlock.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    public NetherWartBlock() { super(AGE); }
}

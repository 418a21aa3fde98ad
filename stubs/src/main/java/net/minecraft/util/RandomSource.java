// Stand-in for net.minecraft.util.RandomSource (java.util.Random inside).
package net.minecraft.util;
import java.util.Random;
public interface RandomSource {
    double nextDouble();
    int nextInt();
    int nextInt(int bound);
    static RandomSource create() { return create(new Random().nextLong()); }
    static RandomSource create(long seed) { class R extends Random implements RandomSource { R() { super(seed); } } return new R(); }
}

// Stand-in for com.mojang.datafixers.Products.
package com.mojang.datafixers;
import com.mojang.datafixers.kinds.*;
import java.util.function.Function;
public interface Products {
    final class P1<F, T1> {
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) { return new App<>() {}; }
    }
}

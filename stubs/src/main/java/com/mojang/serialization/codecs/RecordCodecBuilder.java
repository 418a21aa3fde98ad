// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;
import com.mojang.datafixers.kinds.*;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> {}
    public static final class Instance<O> implements Applicative<Mu<O>, Object> {}
    /**
     * Runs builder, then discards its result for an empty codec.
     */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { builder.apply(new Instance<>()); return new MapCodec<>(); }
}

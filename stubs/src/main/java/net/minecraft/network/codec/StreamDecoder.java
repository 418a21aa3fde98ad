// Stand-in for net.minecraft.network.codec.StreamDecoder.
package net.minecraft.network.codec;
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}

// Stand-in for com.mojang.serialization.MapCodec (encodes nothing here).
package com.mojang.serialization;
public class MapCodec<A> {}

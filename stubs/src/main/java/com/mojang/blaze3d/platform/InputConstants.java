// Stand-in for com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;
public class InputConstants {
    /**
     * Builds a new key on every call. The game caches one per value.
     */
    public enum Type { KEYSYM; public Key getOrCreate(int value) { return new Key(this, value); } }
    public record Key(Type type, int value) {}
}

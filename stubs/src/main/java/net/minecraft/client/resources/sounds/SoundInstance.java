// Stand-in for net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;
public interface SoundInstance {}

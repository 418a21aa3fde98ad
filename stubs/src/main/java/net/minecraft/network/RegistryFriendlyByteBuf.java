// Stand-in for net.minecraft.network.RegistryFriendlyByteBuf.
package net.minecraft.network;
import net.minecraft.core.RegistryAccess;
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * The registryAccess argument is ignored; Minecraft's buffer keeps it.
     */
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {}
}

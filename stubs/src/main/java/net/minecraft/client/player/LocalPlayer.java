// Stand-in for net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
public class LocalPlayer extends Player {
    public ClientPacketListener connection;
    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener c) { super(level, profile); connection = c; }
    @Override public boolean isLocalPlayer() { return true; }
}

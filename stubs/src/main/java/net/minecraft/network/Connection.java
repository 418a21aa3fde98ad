// Stand-in for net.minecraft.network.Connection.
package net.minecraft.network;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
public class Connection {
    public ServerPlayer serverPlayer;
    public Player clientPlayer;
    public Connection(ServerPlayer serverPlayer, Player clientPlayer) { this.serverPlayer = serverPlayer; this.clientPlayer = clientPlayer; }
    public void sendToClient(CustomPacketPayload payload) { PayloadRegistrar.deliver(payload, false, clientPlayer); }
    public void sendToServer(CustomPacketPayload payload) { PayloadRegistrar.deliver(payload, true, serverPlayer); }
}

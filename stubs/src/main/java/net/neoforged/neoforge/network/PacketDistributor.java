// Stand-in for net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Connection c = Minecraft.getInstance().getConnection().getConnection();
        c.sendToServer(payload);
        for (CustomPacketPayload p : more) c.sendToServer(p);
    }
    /**
     * Sends each payload as its own packet, whereas NeoForge bundles several payloads into one
     * packet.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Connection c = player.connection;
        if (c == null) return;
        c.sendToClient(payload);
        for (CustomPacketPayload p : more) c.sendToClient(p);
    }
}

// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: the client end of the loopback connection.
package net.minecraft.client.multiplayer;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
public class ClientPacketListener {
    private final Connection connection;
    private final RegistryAccess access;
    private ClientAdvancements advancements;
    public ClientPacketListener(Connection c, RegistryAccess a) { connection = c; access = a; }
    public Connection getConnection() { return connection; }
    public RegistryAccess registryAccess() { return access; }
    public ClientAdvancements getAdvancements() {
        // Built once from every server advancement, while Minecraft fills it from advancement
        // packets.
        if (advancements == null) advancements = new ClientAdvancements(connection == null || connection.serverPlayer == null ? List.of() : connection.serverPlayer.server.getAdvancements().getAllAdvancements());
        return advancements;
    }
}

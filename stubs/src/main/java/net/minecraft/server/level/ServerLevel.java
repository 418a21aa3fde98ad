// Stand-in for net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage data;
    public ServerLevel(MinecraftServer server) { this.server = server; data = new DimensionDataStorage(server.getServerDirectory().resolve("world/data")); }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return data; }
}

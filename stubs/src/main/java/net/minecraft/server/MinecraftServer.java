// Stand-in for net.minecraft.server.MinecraftServer: one overworld in a game directory.
package net.minecraft.server;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import net.minecraft.commands.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
public class MinecraftServer {
    private final Path dir;
    private final ServerLevel overworld;
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();
    private GameProfile owner;
    public MinecraftServer(Path gameDir) { dir = gameDir; overworld = new ServerLevel(this); }
    public Path getServerDirectory() { return dir; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return players; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return registries; }
    public Commands getCommands() { return commands; }
    /**
     * Every op gets level 4 and everyone else 0; Minecraft reads each op entry's own level.
     */
    public int getProfilePermissions(GameProfile p) { return players.isOp(p) ? 4 : 0; }
    public boolean isSingleplayerOwner(GameProfile p) { return owner != null && p.getName().equals(owner.getName()); }
    public void setSingleplayerProfile(GameProfile p) { owner = p; }
    /**
     * This only saves the overworld's data storage.
     */
    public void stopServer() { overworld.getDataStorage().save(); }
}

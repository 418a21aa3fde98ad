// Stand-in for net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.GameType;
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public Connection connection;
    public String language = "en_us";
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); this.server = server; }
    public String getLanguage() { return language; }
    public boolean hasPermissions(int level) { return server.getProfilePermissions(getGameProfile()) >= level; }
    /**
     * Stats are dropped here; Minecraft's ServerPlayer records them.
     */
    public void awardStat(Stat<?> stat, int amount) {}
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        Abilities a = getAbilities();
        boolean c = mode == GameType.CREATIVE, s = mode == GameType.SPECTATOR;
        a.instabuild = c; a.flying = s || c && a.flying;
        return true;
    }
}

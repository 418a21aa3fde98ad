// Stand-in for net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PermissionsChangedEvent;
/**
 * Ops are an in-memory set of UUIDs with no levels and no ops file.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
    public void placeNewPlayer(Connection c, ServerPlayer p) { p.connection = c; players.add(p); }
    public void remove(ServerPlayer p) { players.remove(p); }
    public boolean isOp(GameProfile p) { return ops.contains(p.getId()); }
    public void op(GameProfile p) { if (ops.add(p.getId())) changed(p, 4, 0); }
    public void deop(GameProfile p) { if (ops.remove(p.getId())) changed(p, 0, 4); }
    private void changed(GameProfile p, int now, int was) { ServerPlayer sp = getPlayer(p.getId()); if (sp != null) NeoForge.EVENT_BUS.post(new PermissionsChangedEvent(sp, now, was)); }
}

// Stand-in for net.minecraft.commands.CommandSourceStack: feedback goes to the player's messages or System.out.
package net.minecraft.commands;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permission;
    private final boolean silent;
    public CommandSourceStack(Entity entity, MinecraftServer server, int permission) { this(entity, server, permission, false); }
    private CommandSourceStack(Entity e, MinecraftServer s, int p, boolean silent) { entity = e; server = s; permission = p; this.silent = silent; }
    public CommandSourceStack withPermission(int p) { return new CommandSourceStack(entity, server, p, silent); }
    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(entity, server, permission, true); }
    public boolean hasPermission(int p) { return permission >= p; }
    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    /**
     * The broadcast flag is ignored, while Minecraft may pass the message on to operators.
     */
    public void sendSuccess(Supplier<Component> m, boolean broadcast) { send(m.get()); }
    /**
     * Sent unstyled, while Minecraft colors failures red.
     */
    public void sendFailure(Component m) { send(m); }
    private void send(Component m) { if (silent) return; if (entity instanceof Player p) p.sendSystemMessage(m); else System.out.println(m.getString()); }
}

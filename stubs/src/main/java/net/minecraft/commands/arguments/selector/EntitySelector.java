// Stand-in for net.minecraft.commands.arguments.selector.EntitySelector: a player selector or name.
package net.minecraft.commands.arguments.selector;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
public class EntitySelector {
    private final String s;
    public EntitySelector(String selector) { s = selector; }
    public List<ServerPlayer> findPlayers(CommandSourceStack src) {
        List<ServerPlayer> all = new ArrayList<>(src.getServer().getPlayerList().getPlayers());
        ServerPlayer self = src.getPlayer();
        if (s.equals("@r")) Collections.shuffle(all);
        // @p picks the source player, or else the first one listed, while Minecraft picks the
        // nearest.
        if (s.equals("@s") || s.equals("@p") && self != null) return self == null ? List.of() : List.of(self);
        if (!s.startsWith("@")) all.removeIf(p -> !p.getScoreboardName().equalsIgnoreCase(s));
        return s.equals("@a") || all.isEmpty() ? all : all.subList(0, 1);
    }
}

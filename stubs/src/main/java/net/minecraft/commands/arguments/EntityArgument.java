// Stand-in for net.minecraft.commands.arguments.EntityArgument: players by @a, @s, @p, @r or name.
package net.minecraft.commands.arguments;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private EntityArgument(boolean single) { this.single = single; }
    public static EntityArgument players() { return new EntityArgument(false); }
    public EntitySelector parse(StringReader r) throws CommandSyntaxException {
        StringBuilder b = new StringBuilder();
        while (r.canRead() && r.peek() != ' ') b.append(r.read());
        String t = b.toString();
        // Only a bare @a, @s, @p, @r or a name is accepted, while Minecraft also parses filters in
        // brackets such as @a[distance=..5].
        if (t.isEmpty() || t.startsWith("@") && !List.of("@a", "@s", "@p", "@r").contains(t) || single && t.equals("@a")) throw new CommandSyntaxException("Invalid selector '" + t + "'");
        return new EntitySelector(t);
    }
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        List<ServerPlayer> l = c.getArgument(name, EntitySelector.class).findPlayers(c.getSource());
        if (l.isEmpty()) throw new CommandSyntaxException("No player was found");
        return l;
    }
}

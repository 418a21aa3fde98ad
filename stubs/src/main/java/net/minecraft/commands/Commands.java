// Stand-in for net.minecraft.commands.Commands.
package net.minecraft.commands;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
    /**
     * Only syntax errors become failure messages; other exceptions escape, whereas Minecraft
     * reports them as command.failed.
     */
    public void performPrefixedCommand(CommandSourceStack s, String cmd) { try { dispatcher.execute(cmd.startsWith("/") ? cmd.substring(1) : cmd, s); } catch (CommandSyntaxException e) { s.sendFailure(Component.literal(e.getMessage())); } }
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
}

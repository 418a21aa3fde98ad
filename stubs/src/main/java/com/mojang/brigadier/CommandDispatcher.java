// Stand-in for com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
    /**
     * Returns the builder, whereas Brigadier's register builds and returns a LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) { root.then(command); return command; }
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        List<CommandSyntaxException> errors = new ArrayList<>();
        ArgumentBuilder<S, ?> end = root.find(new StringReader(input), source, args, errors);
        if (end == null) throw errors.isEmpty() ? new CommandSyntaxException("Unknown or incomplete command: " + input) : errors.get(0);
        return end.getCommand().run(new CommandContext<>(source, args));
    }
}

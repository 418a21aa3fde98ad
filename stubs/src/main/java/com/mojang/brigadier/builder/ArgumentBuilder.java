// Stand-in for com.mojang.brigadier.builder.ArgumentBuilder, also the tree node (type null: literal).
package com.mojang.brigadier.builder;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private final String name;
    private final ArgumentType<?> type;
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    ArgumentBuilder(String name, ArgumentType<?> type) { this.name = name; this.type = type; }
    @SuppressWarnings("unchecked")
    protected T getThis() { return (T) this; }
    public T then(ArgumentBuilder<S, ?> child) {
        ArgumentBuilder<S, ?> old = children.putIfAbsent(child.name, child);
        if (old != null) { if (child.command != null) old.command = child.command; child.children.values().forEach(old::then); }
        return getThis();
    }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public Command<S> getCommand() { return command; }
    // Stub-only: the node where the input ends (parsed arguments go to args), else null; parse errors go to errors.
    public ArgumentBuilder<S, ?> find(StringReader r, S source, Map<String, Object> args, List<CommandSyntaxException> errors) {
        if (!r.canRead()) return command != null ? this : null;
        if (!name.isEmpty()) { if (r.peek() != ' ' || !r.canRead(2)) return null; r.skip(); }
        int start = r.getCursor();
        // Children are tried in insertion order and the first full match wins, while Brigadier
        // takes a literal that matches the next word over any argument child.
        for (ArgumentBuilder<S, ?> c : children.values()) {
            if (!c.requirement.test(source)) continue;
            r.setCursor(start);
            try {
                if (c.type != null) args.put(c.name, c.type.parse(r)); else if (r.getRemaining().startsWith(c.name)) r.setCursor(start + c.name.length()); else continue;
                ArgumentBuilder<S, ?> end = r.canRead() && r.peek() != ' ' ? null : c.find(r, source, args, errors);
                if (end != null) return end;
            } catch (CommandSyntaxException e) {
                errors.add(e);
            }
            if (c.type != null) args.remove(c.name);
        }
        return null;
    }
}

// Stand-in for com.mojang.brigadier.context.CommandContext: the source and parsed arguments.
package com.mojang.brigadier.context;
import java.util.Map;
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> args;
    public CommandContext(S source, Map<String, Object> arguments) { this.source = source; args = arguments; }
    public S getSource() { return source; }
    /**
     * Ignores clazz, unlike Brigadier, which throws on a type mismatch.
     */
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) { if (!args.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "'"); return (V) args.get(name); }
}

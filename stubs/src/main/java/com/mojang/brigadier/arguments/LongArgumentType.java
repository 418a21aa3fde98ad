// Stand-in for com.mojang.brigadier.arguments.LongArgumentType.
package com.mojang.brigadier.arguments;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public class LongArgumentType implements ArgumentType<Long> {
    private final long min, max;
    private LongArgumentType(long min, long max) { this.min = min; this.max = max; }
    public static LongArgumentType longArg() { return longArg(Long.MIN_VALUE); }
    public static LongArgumentType longArg(long min) { return longArg(min, Long.MAX_VALUE); }
    public static LongArgumentType longArg(long min, long max) { return new LongArgumentType(min, max); }
    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, long.class); }
    /**
     * Out-of-range longs leave the cursor past the number here, while Brigadier moves it back to
     * where the number began.
     */
    public Long parse(StringReader r) throws CommandSyntaxException { long v = r.readLong(); if (v < min || v > max) throw new CommandSyntaxException("Long must be between " + min + " and " + max + ", found " + v); return v; }
}

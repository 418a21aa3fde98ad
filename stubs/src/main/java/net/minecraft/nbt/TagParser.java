// Stand-in for net.minecraft.nbt.TagParser: reads SNBT.
package net.minecraft.nbt;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public class TagParser {
    private final StringReader r;
    private TagParser(String s) { r = new StringReader(s); }
    public static CompoundTag parseTag(String s) throws CommandSyntaxException {
        TagParser p = new TagParser(s);
        Tag t = p.value();
        p.r.skipWhitespace();
        if (t instanceof CompoundTag c && !p.r.canRead()) return c;
        throw p.error("Expected one compound tag");
    }
    private CommandSyntaxException error(String m) { return new CommandSyntaxException(m + " at position " + r.getCursor()); }
    private boolean at(char c) { r.skipWhitespace(); if (!r.canRead() || r.peek() != c) return false; r.skip(); return true; }
    private boolean more(char end) throws CommandSyntaxException { if (at(',')) return true; if (at(end)) return false; throw error("Expected '" + end + "'"); }
    private Tag value() throws CommandSyntaxException {
        if (at('{')) {
            CompoundTag t = new CompoundTag();
            if (!at('}')) do {
                r.skipWhitespace();
                int c = r.getCursor();
                String key = r.readString();
                if (r.getCursor() == c || !at(':')) throw error("Expected key");
                t.put(key, value());
            } while (more('}'));
            return t;
        }
        if (at('[')) {
            // Only int arrays are recognized, while Minecraft also reads [B; and [L; arrays.
            boolean ints = r.getRemaining().startsWith("I;");
            if (ints) r.setCursor(r.getCursor() + 2);
            ListTag l = new ListTag();
            if (!at(']')) do l.add(value()); while (more(']'));
            if (!ints) return l;
            int[] a = new int[l.size()];
            for (int i = 0; i < a.length; i++) if (l.get(i) instanceof IntTag v) a[i] = v.value(); else throw error("Expected int");
            return new IntArrayTag(a);
        }
        r.skipWhitespace();
        if (r.canRead() && (r.peek() == '"' || r.peek() == '\'')) return StringTag.valueOf(r.readString());
        String s = r.readUnquotedString();
        if (s.isEmpty()) throw error("Expected value");
        if (s.equals("true") || s.equals("false")) return ByteTag.valueOf(s.equals("true"));
        String n = s.substring(0, s.length() - 1);
        try {
            switch (Character.toLowerCase(s.charAt(n.length()))) {
                case 'b': return ByteTag.valueOf(Byte.parseByte(n));
                // Short values become an IntTag here, while Minecraft makes a ShortTag.
                case 's': return IntTag.valueOf(Short.parseShort(n));
                case 'l': return LongTag.valueOf(Long.parseLong(n));
                // A float suffix gives a DoubleTag here, while Minecraft makes a FloatTag.
                case 'd': case 'f': return DoubleTag.valueOf(Double.parseDouble(n));
            }
            if (s.matches("[-+]?\\d+")) return IntTag.valueOf(Integer.parseInt(s));
            if (s.matches("(?i)[-+]?(\\d+\\.|\\d*\\.\\d+)(e[-+]?\\d+)?")) return DoubleTag.valueOf(Double.parseDouble(s));
        } catch (NumberFormatException e) {
        }
        return StringTag.valueOf(s);
    }
}

// Stand-in for net.minecraft.nbt.StringTag.
package net.minecraft.nbt;
public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String v) { return new StringTag(v); }
    public byte getId() { return TAG_STRING; }
    public StringTag copy() { return this; }
    public String toString() { return quoteAndEscape(value); }
    public static String quoteAndEscape(String s) {
        // Here a single quote is chosen only when s holds no single quote; Minecraft quotes with
        // the opposite of the first quote character it finds.
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) (c == q || c == '\\' ? b.append('\\') : b).append(c);
        return b.append(q).toString();
    }
}

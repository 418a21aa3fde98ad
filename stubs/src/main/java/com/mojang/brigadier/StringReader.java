// Stand-in for com.mojang.brigadier.StringReader: a cursor over a command line.
package com.mojang.brigadier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
public class StringReader {
    private final String s;
    private int cursor;
    public StringReader(String string) { s = string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return s.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= s.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return s.charAt(cursor); }
    public char read() { return s.charAt(cursor++); }
    public void skip() { cursor++; }
    /**
     * Skips every character up to space, while Brigadier tests Character.isWhitespace.
     */
    public void skipWhitespace() { while (canRead() && peek() <= ' ') skip(); }
    private String take(boolean word) { int a = cursor; for (char c; canRead() && ((c = peek()) >= '0' && c <= '9' || c == '-' || c == '.' || word && (c < 128 && Character.isLetter(c) || c == '_' || c == '+')); ) skip(); return s.substring(a, cursor); }
    public String readUnquotedString() { return take(true); }
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        StringBuilder b = new StringBuilder();
        // Keeps any escaped character, while Brigadier throws unless the backslash escapes a
        // backslash or the quote.
        for (char q = read(), c; canRead(); b.append(c)) if ((c = read()) == q) return b.toString(); else if (c == '\\' && canRead()) c = read();
        throw new CommandSyntaxException("Unclosed quoted string");
    }
    public int readInt() throws CommandSyntaxException { return (int) number(false); }
    public long readLong() throws CommandSyntaxException { return number(true); }
    private long number(boolean isLong) throws CommandSyntaxException {
        int a = cursor;
        String n = take(false);
        try { return isLong ? Long.parseLong(n) : Integer.parseInt(n); } catch (NumberFormatException e) { cursor = a; throw new CommandSyntaxException("Expected " + (isLong ? "long" : "integer") + " at position " + a); }
    }
}

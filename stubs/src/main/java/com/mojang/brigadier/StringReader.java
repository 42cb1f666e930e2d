// Stand-in for Brigadier's StringReader (not served): a cursor over the command text.
package com.mojang.brigadier;

import java.util.function.IntPredicate;

/**
 * The cursor starts at 0; readWhile is an addition, and Brigadier's readers for quoted strings,
 * numbers and whitespace are absent.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public String readWhile(IntPredicate ok) {
        int start = cursor;
        while (canRead() && ok.test(peek())) cursor++;
        return string.substring(start, cursor);
    }

    /** Letters, digits and _ - . + as Brigadier's unquoted strings allow. */
    public String readUnquotedString() {
        return readWhile(c -> c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+');
    }
}

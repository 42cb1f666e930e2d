// Stand-in for Brigadier's IntegerArgumentType (not served): an int within [min, max].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parsing reads a whole unquoted word, letters included, where Brigadier reads only digits, minus
 * and dot, so 5x fails here instead of leaving x unread.
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw new CommandSyntaxException("Expected integer");
        int v;
        try {
            v = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid integer '" + s + "'");
        }
        if (v < min || v > max) {
            reader.setCursor(start);
            throw new CommandSyntaxException(v < min ? "Integer must not be less than " + min + ", found " + v
                    : "Integer must not be more than " + max + ", found " + v);
        }
        return v;
    }
}

package com.welbefen.faction;

import java.util.Locale;

/**
 * How two countries stand. The ordinal travels in packets and indexes {@code values()}, so the
 * order is fixed: 0 ally, 1 neutral, 2 enemy.
 */
public enum Relation {
    ALLY, NEUTRAL, ENEMY;

    /** Case-insensitive by name; null or an unknown name gives the fallback. */
    public static Relation parse(String s, Relation fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return valueOf(s.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}

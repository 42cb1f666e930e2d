package com.welbefen.entity;

/**
 * Squad orders a player can issue.
 *
 * <p>{@link #id()} is the lowercase id of an order; {@link #translationKey()}
 * is the key of its localized name.
 */
public enum SoldierCommand {
    HOLD, ADVANCE, MOVE, FOLLOW, GUARD, OCCUPY, ATTACK, SUPPRESS,
    FORMATION, RETREAT, BOARD, DISMOUNT, FIRE, HOLD_FIRE;

    /**
     * Ids and translation keys come from constant names, so renaming a constant changes both.
     */
    public String id() { return name().toLowerCase(java.util.Locale.ROOT); }

    public String translationKey() { return "order.welbefen." + id(); }

    /** Parse an id, case-insensitively; null for anything unknown. */
    public static SoldierCommand byId(String s) {
        for (SoldierCommand c : values())
            if (c.id().equals(s.toLowerCase(java.util.Locale.ROOT))) return c;
        return null;
    }
}

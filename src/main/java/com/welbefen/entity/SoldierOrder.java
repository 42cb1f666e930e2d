package com.welbefen.entity;

/** Behavioural mode of a soldier; parsed back by its name. */
public enum SoldierOrder {
    IDLE,        // hold the current position
    MOVE,        // walk to a fixed position
    FOLLOW,      // follow the owner
    GUARD,       // guard a position
    ATTACK,      // advance on an attack point and engage
    FORMATION,   // hold a slot in the squad's line
    GARRISON,    // hold a post in a building
    BOARD,       // board a vehicle
    SUPPRESS,    // suppress an area
    RETREAT;     // fall back to the owner's position

    public static SoldierOrder byName(String s) {
        // Unknown names fall back to IDLE, so renaming a constant turns saved orders of the old
        // name into IDLE. A null name still throws NullPointerException.
        try { return valueOf(s); } catch (IllegalArgumentException e) { return IDLE; }
    }
}

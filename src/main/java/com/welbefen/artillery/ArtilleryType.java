/*
 * A fixed set of artillery kinds, each carrying a lowercase id and built-in default numbers, while
 * the live numbers come from SoldierConfig. The accessors look up this constant's
 * SoldierConfig.ARTILLERY entry on every call, so they reflect the current config rather than the
 * def* fields. The shell entity stores a kind as its ordinal, so the constant order here is part
 * of that synced value.
 */
package com.welbefen.artillery;

import com.welbefen.config.SoldierConfig;

import java.util.Locale;

/** Artillery platforms. All numeric defaults live here and can be overridden via config. */
public enum ArtilleryType {
    MORTAR("mortar", 4, 5.0, 2.0, 60, 12, 45),
    HOWITZER("howitzer", 2, 7.0, 4.0, 100, 40, 120),
    ROCKETS("rockets", 12, 12.0, 1.6, 80, 5, 180);

    public final String id;
    public final int defShells;
    public final double defScatter;
    public final double defPower;
    public final int defDelay;
    public final int defInterval;
    public final int defCooldown;

    ArtilleryType(String id, int shells, double scatter, double power, int delay, int interval,
                  int cooldown) {
        this.id = id;
        this.defShells = shells;
        this.defScatter = scatter;
        this.defPower = power;
        this.defDelay = delay;
        this.defInterval = interval;
        this.defCooldown = cooldown;
    }

    /**
     * The value is read fresh from the config entry on each call and is not cached here.
     */
    public int shells() {
        return SoldierConfig.ARTILLERY.get(this).shells.get();
    }

    public double scatter() {
        return SoldierConfig.ARTILLERY.get(this).scatter.get();
    }

    public double power() {
        return SoldierConfig.ARTILLERY.get(this).power.get();
    }

    public int delayTicks() {
        return SoldierConfig.ARTILLERY.get(this).delay.get();
    }

    public int intervalTicks() {
        return SoldierConfig.ARTILLERY.get(this).interval.get();
    }

    public int cooldownSeconds() {
        return SoldierConfig.ARTILLERY.get(this).cooldown.get();
    }

    public String translationKey() {
        return "artillery.welbefen." + id;
    }

    /**
     * Cycles in declaration order and wraps around, so ROCKETS goes back to MORTAR.
     */
    public ArtilleryType next() {
        ArtilleryType[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    /**
     * Only the argument is lowercased, so matching works because every id declared here is already
     * lowercase; an unknown id returns null.
     */
    public static ArtilleryType byId(String id) {
        for (ArtilleryType t : values()) {
            if (t.id.equals(id.toLowerCase(Locale.ROOT))) {
                return t;
            }
        }
        return null;
    }
}

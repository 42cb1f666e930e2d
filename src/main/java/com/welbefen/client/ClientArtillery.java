/*
 * Tracks artillery cooldowns for up to eight class ids as absolute ready-at values. set stores the
 * current f_91073_.m_46467_() plus the cooldown, and remaining subtracts the current value again,
 * so nothing has to count down each tick.
 */
package com.welbefen.client;

import net.minecraft.client.Minecraft;

/** Per-class artillery cooldowns on the client. */
public final class ClientArtillery {

    private ClientArtillery() {}

    private static final long[] READY_AT = new long[8];
    private static final int[] TOTAL = new int[8];

    public static void set(int classId, int cooldown, int total) {
        if (classId < 0 || classId >= READY_AT.length || Minecraft.m_91087_().f_91073_ == null) return;
        // Example: at 100 with cooldown 40 this stores 140, so at 120 remaining returns 20, and
        // from 140 on it returns 0.
        READY_AT[classId] = Minecraft.m_91087_().f_91073_.m_46467_() + cooldown;
        TOTAL[classId] = Math.max(1, total);
    }

    /** Remaining cooldown in ticks (0 if ready). */
    public static long remaining(int classId) {
        if (classId < 0 || classId >= READY_AT.length || Minecraft.m_91087_().f_91073_ == null) {
            return 0;
        }
        return Math.max(0, READY_AT[classId] - Minecraft.m_91087_().f_91073_.m_46467_());
    }

    public static int total(int classId) {
        return classId >= 0 && classId < TOTAL.length ? Math.max(1, TOTAL[classId]) : 1;
    }
}

// Stand-in for Minecraft's Mth (host, not served): only what the welbefen mod calls.
package net.minecraft.util;

/**
 * Cosine here is exact Math.cos, unlike Minecraft's, which reads a sine lookup table.
 */
public class Mth {
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}

// Stand-in for Minecraft's RandomSource (host, not served): only what the welbefen mod calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random r;

    public RandomSource(long seed) { r = new Random(seed); }
    public static RandomSource m_216327_() { return new RandomSource(new Random().nextLong()); }

    public boolean m_188499_() { return r.nextBoolean(); }
    public double m_188500_() { return r.nextDouble(); }
    public float m_188501_() { return r.nextFloat(); }
    public int m_188503_(int bound) { return r.nextInt(bound); }
    public long m_188505_() { return r.nextLong(); }
    public double m_188583_() { return r.nextGaussian(); }
}

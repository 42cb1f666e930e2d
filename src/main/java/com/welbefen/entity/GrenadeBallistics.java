package com.welbefen.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class GrenadeBallistics {

    // simulated each tick: move, then damp the velocity by drag, then subtract gravity
    private static final double GRAVITY = 0.03;
    private static final double DRAG = 0.99;
    private static final double MAX_SPEED = 2.0;

    private GrenadeBallistics() {}

    public static record Throw(Vec3 velocity, int flightTicks) {}

    @Nullable
    public static Throw solve(Level level, Vec3 from, Vec3 to, @Nullable Entity thrower) {
        double dx = to.f_82479_ - from.f_82479_, dz = to.f_82481_ - from.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Targets under one block away horizontally get no throw.
        if (dist < 1.0) return null;
        double hx = dx / dist, hz = dz / dist;
        double dy = to.f_82480_ - from.f_82480_;

        // try each launch angle in turn, binary-searching the launch speed that reaches the target
        for (double deg : new double[] {35, 50, 65}) {
            double ch = Math.cos(Math.toRadians(deg)), cv = Math.sin(Math.toRadians(deg));
            // The upper bound sits above MAX_SPEED so an unreachable target converges past it and
            // the angle is skipped.
            double lo = .2, hi = MAX_SPEED + .4;
            for (int i = 0; i < 16; i++) {
                double mid = (lo + hi) / 2;
                if (reach(mid * ch, mid * cv, dy) < dist) lo = mid; else hi = mid;
            }
            if (hi > MAX_SPEED) continue; // needs more than the throw allows
            Vec3 vel = new Vec3(hx * hi * ch, hi * cv, hz * hi * ch);
            int ticks = pathClear(level, from, vel, to, thrower);
            if (ticks > 0) return new Throw(vel, ticks);
        }
        return null;
    }

    // horizontal distance covered when the arc first comes back down to the target height
    private static double reach(double vh, double vv, double dy) {
        double x = 0, y = 0;
        for (int t = 0; t < 140; t++) {
            x += vh;
            y += vv;
            vh *= DRAG;
            vv = vv * DRAG - GRAVITY;
            // Counts only once the arc is falling; after 140 ticks the distance so far is
            // returned.
            if (vv < 0 && y <= dy) return x;
        }
        return x;
    }

    // step the simulated arc and check no solid stands in the way; returns ticks to reach the target (or -1)
    private static int pathClear(Level level, Vec3 from, Vec3 vel, Vec3 target, @Nullable Entity thrower) {
        Vec3 p = from;
        double vx = vel.f_82479_, vy = vel.f_82480_, vz = vel.f_82481_;
        for (int t = 1; t < 140; t++) {
            Vec3 next = p.m_82520_(vx, vy, vz);
            // Arrival means within 1.5 blocks or descended to target height, and is checked before
            // this segment's ray cast.
            if (next.m_82557_(target) < 2.25 || (vy < 0 && next.f_82480_ <= target.f_82480_)) return t;
            HitResult hit = level.m_45547_(new ClipContext(p, next, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, thrower));
            // A hit within 1.5 blocks of the target still lets the throw through.
            if (hit.m_6662_() != HitResult.Type.MISS && hit.m_82450_().m_82557_(target) > 2.25) return -1;
            p = next;
            vx *= DRAG;
            vy = vy * DRAG - GRAVITY;
            vz *= DRAG;
        }
        return -1;
    }
}

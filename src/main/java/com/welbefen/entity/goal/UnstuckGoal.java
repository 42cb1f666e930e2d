package com.welbefen.entity.goal;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps soldiers making progress when the terrain — not an enemy — is in the way.
 *
 * <p>Two recovery layers, both driven by the soldier's wanted point:
 * <ol>
 *   <li><b>Parkour</b> — when a soldier has made no progress for a while, it looks for an
 *       adjacent block up to {@link #MAX_HEIGHT} high with headroom, preferring the
 *       direction it wants to go, then climbs onto it and steps forward.</li>
 *   <li><b>Re-route</b> — when nothing is climbable, it strikes off to a fresh random
 *       point nearby.</li>
 * </ol>
 */
public class UnstuckGoal extends Goal {

    /** Highest step the soldier will climb onto when boxed in. */
    private static final int MAX_HEIGHT = 5;

    private final SoldierEntity soldier;
    private Vec3 lastPos = Vec3.f_82478_;
    private int lastSample;
    private int stalled;
    private int cooldownUntil;

    // Active vault state.
    private Vec3 climbDir;
    private double ledgeY;
    private int ticks;
    private int topTicks;

    public UnstuckGoal(SoldierEntity soldier) {
        this.soldier = soldier;
    }

    @Override
    public boolean m_8036_() {
        if (!SoldierConfig.SMART_MOVEMENT.get() || soldier.m_20159_() || soldier.f_19797_ < cooldownUntil) return false;
        if (soldier.f_19797_ - lastSample < 10) return false;          // sample progress twice a second
        lastSample = soldier.f_19797_;

        Vec3 want = soldier.desiredPoint();
        boolean moved = soldier.m_20182_().m_82557_(lastPos) > 0.25;
        lastPos = soldier.m_20182_();
        // No wanted point also resets the stall count, so an idle soldier is never treated as
        // stuck.
        if (want == null || moved) { stalled = 0; return false; }

        // Each stalled sample adds 10. Four in a row (40 ticks) trigger recovery, and the count
        // resets either way, so the next attempt needs another 40.
        stalled += 10;
        if (stalled < 40) return false;                                 // ~2 s of no progress
        stalled = 0;

        // 1) A climbable step toward the goal → hop onto it.
        if (planClimb(want)) return true;
        // 2) Nothing climbable → re-route to a different spot.
        detour();
        // The 60-tick wait applies even when no detour point was found.
        cooldownUntil = soldier.f_19797_ + 60;
        return false;
    }

    @Override
    public boolean m_8045_() {
        // A vault ends after 70 ticks or once more than 5 ticks were spent on top.
        return climbDir != null && ticks < 70 && topTicks <= 5;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        topTicks = 0;
        soldier.m_21573_().m_26573_();
    }

    @Override
    public void m_8041_() {
        climbDir = null;
        // The 40-tick cooldown follows every vault, whether finished or cut short.
        cooldownUntil = soldier.f_19797_ + 40;
    }

    @Override
    public void m_8037_() {
        ticks++;
        // Navigation is stopped every pass so path following can't fight the velocity set below.
        soldier.m_21573_().m_26573_();
        soldier.f_19789_ = 0.0F;
        // Within 0.08 below the ledge counts as on top, allowing for the body settling on the
        // surface.
        if (soldier.m_20186_() < ledgeY - 0.08) {
            // Vault up onto the step.
            soldier.m_20334_(climbDir.f_82479_ * 0.07, 0.26, climbDir.f_82481_ * 0.07);
        } else {
            // On top of the block — step forward and press on.
            topTicks++;
            soldier.m_20334_(climbDir.f_82479_ * 0.22, 0.1, climbDir.f_82481_ * 0.22);
        }
        soldier.f_19812_ = true;
    }

    /** Find an adjacent block at most {@link #MAX_HEIGHT} up that the soldier can stand on,
     * preferring directions toward its goal. Returns {@code true} and primes the vault. */
    private boolean planClimb(Vec3 want) {
        Level level = soldier.m_9236_();
        BlockPos feet = soldier.m_20183_();
        Vec3 to = want.m_82546_(soldier.m_20182_());
        // The 0.001 floor prevents division by zero when the wanted point is straight above or
        // below.
        double len = Math.max(0.001, Math.hypot(to.f_82479_, to.f_82481_));

        // Candidate step-ups, ordered by how well they line up with the direction it wants to go.
        List<int[]> dirs = new ArrayList<>(List.of(
                new int[]{1, 0}, new int[]{-1, 0}, new int[]{0, 1}, new int[]{0, -1},
                new int[]{1, 1}, new int[]{1, -1}, new int[]{-1, 1}, new int[]{-1, -1}));
        // Directions are sorted by negative cosine to the goal, best aligned first. With the goal
        // due +x, (1,0) scores -1, (1,1) about -0.71 and (-1,0) +1.
        dirs.sort(Comparator.comparingDouble(d ->
                -(d[0] * to.f_82479_ + d[1] * to.f_82481_) / (len * Math.hypot(d[0], d[1]))));

        for (int[] d : dirs) {
            // Within a direction the lowest step wins. The next direction is tried only after all
            // five heights fail.
            for (int k = 1; k <= MAX_HEIGHT; k++) {
                BlockPos land = feet.m_7918_(d[0], k, d[1]);
                if (!standable(level, land)) continue;
                // Need a clear column above the soldier: a free block for every step up plus one.
                boolean headroom = true;
                // Headroom is checked above the current feet, not the landing. k=3 needs blocks 1
                // to 4 above clear.
                for (int h = 1; h <= k + 1; h++) {
                    if (level.m_8055_(feet.m_6630_(h)).m_280555_()) { headroom = false; break; }
                }
                if (!headroom) continue;

                double n = Math.hypot(d[0], d[1]);
                climbDir = new Vec3(d[0] / n, 0.0, d[1] / n);
                // The landing cell's Y is where the feet will stand, which the vault compares
                // against.
                ledgeY = land.m_123342_();
                return true;
            }
        }
        return false;
    }

    private void detour() {
        Vec3 p = LandRandomPos.m_148488_(soldier, 10, 4);
        // A null result skips moving, and the caller still applies its cooldown.
        if (p != null) soldier.m_21573_().m_26519_(p.f_82479_, p.f_82480_, p.f_82481_, 1.15);
    }

    /** The cell itself is open and walkable: a block underneath, headroom at the cell and above. */
    private static boolean standable(Level level, BlockPos pos) {
        return !level.m_8055_(pos).m_280555_()
                && !level.m_8055_(pos.m_7494_()).m_280555_()
                && level.m_8055_(pos.m_7495_()).m_280555_();
    }
}

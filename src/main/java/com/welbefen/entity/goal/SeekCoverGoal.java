package com.welbefen.entity.goal;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Tactical cover.
 *
 * <p>Triggers when the soldier is <em>reloading</em> (so it stops standing in the
 * open eating bullets) or when it is badly hurt — then it finds nearby spots that
 * have a wall/terrain between them and the threat (threat-aware line-of-sight) and
 * has a real A* path, ducks there for a while, and hides until it can shoot again.
 *
 * <p>This is fully automatic; when {@link SoldierConfig#SEEK_COVER} is off it never
 * triggers.
 */
public class SeekCoverGoal extends Goal {

    /**
     * Offsets run from -7 to 7, giving a 15×15 square around the soldier. The vertical offset is
     * -1 to 1.
     */
    private static final int RADIUS = 7;
    private static final int SAMPLES = 24;

    private final SoldierEntity soldier;
    private BlockPos cover;
    /**
     * -1000 lets the 40-tick throttle pass on the very first check.
     */
    private int lastTry = -1000;
    private int holdUntil;
    private int hurtCooldownUntil;

    public SeekCoverGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Hurt means below 35% of max health, e.g. under 7 of 20. It applies only with TACTICS on
        // and after the hurt cooldown expires.
        boolean badlyHurt = Boolean.TRUE.equals(SoldierConfig.TACTICS.get())
                && soldier.m_21223_() < soldier.m_21233_() * 0.35F
                && soldier.f_19797_ >= hurtCooldownUntil;
        boolean want = Boolean.TRUE.equals(SoldierConfig.SEEK_COVER.get())
                && (soldier.isReloading() || badlyHurt);
        if (!want) return false;
        // These orders keep control of movement even while reloading or hurt.
        if (soldier.getOrder() == SoldierOrder.RETREAT || soldier.getOrder() == SoldierOrder.GARRISON) return false;
        LivingEntity t = soldier.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        if (soldier.f_19797_ - lastTry < 40) return false;              // cheap re-pathing throttle
        if (!soldier.m_21574_().m_148306_(t)) return false;
        // Stamped only after the cheaper checks pass, so the throttle spaces out actual cover
        // searches.
        lastTry = soldier.f_19797_;

        cover = findCover(t);
        // Only a hurt soldier holds the cover for a fixed time; while reloading it
        // stays there until the reload is done.
        if (cover != null && badlyHurt) {
            // The soldier holds for 100 ticks, then hurt can't trigger cover for 300 more (400
            // ticks from the search). Reload-triggered cover sets neither value.
            holdUntil = soldier.f_19797_ + 100;
            hurtCooldownUntil = holdUntil + 300;
        }
        return cover != null;
    }

    @Override
    public boolean m_8045_() {
        // Stay tucked in while reloading or during the brief hide window.
        return (soldier.isReloading() || soldier.f_19797_ < holdUntil)
                && soldier.m_5448_() != null && cover != null;
    }

    @Override
    public void m_8056_() {
        // Heads for the block centre at speed 1.25. cover is non-null here because starting
        // requires it.
        soldier.m_21573_().m_26519_(cover.m_123341_() + 0.5, cover.m_123342_(), cover.m_123343_() + 0.5, 1.25);
    }

    @Override
    public void m_8041_() {
        this.cover = null;
        soldier.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (soldier.m_21573_().m_26571_()) soldier.m_21573_().m_26573_();
    }

    /** Nearest sampled spot that keeps a block between it and the threat and is reachable. */
    private BlockPos findCover(LivingEntity threat) {
        Level level = soldier.m_9236_();
        Vec3 threatEye = threat.m_146892_();
        BlockPos home = soldier.m_20183_();
        List<BlockPos> hidden = new ArrayList<>();
        for (int i = 0; i < SAMPLES; i++) {
            BlockPos p = home.m_7918_(soldier.m_217043_().m_188503_(RADIUS * 2 + 1) - RADIUS,
                    soldier.m_217043_().m_188503_(3) - 1,
                    soldier.m_217043_().m_188503_(RADIUS * 2 + 1) - RADIUS);
            if (!standable(level, p)) continue;
            if (hidden(level, threat, threatEye, p)) hidden.add(p);
        }
        // Nearest first. Only the three nearest are path-checked, which bounds pathfinding work
        // per search.
        hidden.sort(Comparator.comparingDouble(p -> p.m_123331_(home)));
        PathNavigation nav = soldier.m_21573_();
        for (int i = 0; i < Math.min(3, hidden.size()); i++) {
            Path path = nav.m_7864_(hidden.get(i), 0);
            // A missing path, or one failing this check, moves on to the next candidate.
            if (path != null && path.m_77403_()) return hidden.get(i);
        }
        return null;
    }

    /**
     * The cell and the one above must be free and the block below solid, leaving room for a
     * two-block-tall body.
     */
    private static boolean standable(Level level, BlockPos p) {
        return !level.m_8055_(p).m_280555_()
                && !level.m_8055_(p.m_7494_()).m_280555_()
                && level.m_8055_(p.m_7495_()).m_280555_();
    }

    /** True when terrain blocks line of sight from the threat to both head and body height here. */
    private static boolean hidden(Level level, LivingEntity threat, Vec3 threatEye, BlockPos p) {
        // Both heights must be blocked, so a low wall covering only the legs does not count.
        Vec3 head = new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 1.6, p.m_123343_() + 0.5);
        Vec3 body = new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.6, p.m_123343_() + 0.5);
        return blocked(level, threat, threatEye, head) && blocked(level, threat, threatEye, body);
    }

    private static boolean blocked(Level level, LivingEntity threat, Vec3 from, Vec3 to) {
        // Fluids are ignored, so water never counts as cover.
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, threat)).m_6662_() == HitResult.Type.BLOCK;
    }
}

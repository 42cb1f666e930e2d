package com.welbefen.entity.goal;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

/**
 * Acquires a target for auto-combatants when fire is not restricted.
 *
 * <p>On target acquisition it also <b>alerts nearby allied soldiers</b> that
 * are idle, fire-at-will and hostile to the same enemy, so one spotter's
 * sightline turns the whole squad's guns on.
 *
 * <p>Once a living, attackable target is locked it is <b>not re-targeted</b>.
 */
public class FactionTargetGoal extends TargetGoal {

    private final SoldierEntity soldier;
    private int cooldown;
    private LivingEntity candidate;

    public FactionTargetGoal(SoldierEntity soldier) {
        super(soldier, false);
        this.soldier = soldier;
        // A random first countdown staggers scans among soldiers created on the same tick.
        this.cooldown = soldier.m_217043_().m_188503_(
                SoldierConfig.TARGET_SCAN_INTERVAL.get());
    }

    @Override
    public boolean m_8036_() {
        // Scans run only when the countdown reaches zero. It is then reset to the interval plus
        // 0..4 ticks of jitter.
        if (--cooldown > 0) return false;
        cooldown = SoldierConfig.TARGET_SCAN_INTERVAL.get()
                + soldier.m_217043_().m_188503_(5);

        if (soldier.getOrder() == SoldierOrder.RETREAT
                || !soldier.isFireAtWill()) return false;

        // Hysteresis: a living target that can still be attacked is kept.
        LivingEntity current = soldier.m_5448_();
        if (current != null && current.m_6084_()
                && soldier.m_6779_(current)) return false;

        double range = soldier.scanRange();
        List<LivingEntity> candidates = soldier.m_9236_().m_6443_(
                LivingEntity.class,
                soldier.m_20191_().m_82377_(range, range / 2, range),
                soldier::isHostileTo);
        if (candidates.isEmpty()) return false;

        // Scoring: nearest first, with a bonus for targets allies already
        // engage (focus fire) and for wounded ones.
        Set<LivingEntity> claimed = new HashSet<>();
        // Focus-fire data is gathered only with TACTICS on. Otherwise the choice is purely by
        // distance and health.
        if (SoldierConfig.TACTICS.get()) {
            for (SoldierEntity ally : soldier.m_9236_().m_6443_(
                    SoldierEntity.class, soldier.m_20191_()
                            .m_82400_(16.0D),
                    s -> s != soldier && s.isAllyOf(soldier))) {
                if (ally.m_5448_() != null) claimed.add(ally.m_5448_());
            }
        }
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (LivingEntity c : candidates) {
            // Targets without a clear shot are skipped. If every target is blocked, best stays
            // null and the goal does not start.
            if (!soldier.hasClearShot(c)) continue;
            // Example: a target 20 blocks away, engaged by an ally and below 10 health, scores 6.
            // It beats an untouched healthy target at 8 blocks.
            double score = soldier.m_20270_(c)
                    - (claimed.contains(c) ? 10.0 : 0.0)
                    - (c.m_21223_() < 10.0F ? 4.0 : 0.0);
            if (score < bestScore) {
                bestScore = score;
                best = c;
            }
        }
        candidate = best;
        return best != null;
    }

    @Override
    public void m_8056_() {
        // Sets the soldier's own target before alerting, and stores it in the inherited field
        // before super runs.
        soldier.m_6710_(candidate);
        alertAllies(candidate);
        f_26137_ = candidate;
        super.m_8056_();
    }

    /** Spot once, shoot together: wake fire-at-will allies of the candidate. */
    private void alertAllies(LivingEntity spotted) {
        int radius = SoldierConfig.ALERT_RADIUS.get();
        // A radius of zero or less turns alerts off.
        if (radius <= 0) return;
        for (SoldierEntity ally : soldier.m_9236_().m_6443_(
                SoldierEntity.class,
                soldier.m_20191_().m_82400_(radius),
                a -> a != soldier
                        && a.m_5448_() == null
                        && a.isFireAtWill()
                        && a.isAllyOf(soldier)
                        && a.isHostileTo(spotted))) {
            ally.m_6710_(spotted);
        }
    }

    @Override
    public void m_8041_() {
        // Drops the candidate reference so a stale entity is not kept between scans.
        candidate = null;
        super.m_8041_();
    }
}

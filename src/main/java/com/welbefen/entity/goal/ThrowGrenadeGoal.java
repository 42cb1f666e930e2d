package com.welbefen.entity.goal;

import com.welbefen.artillery.ExplosionHelper;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.GrenadeBallistics;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Throws a grenade when the target is between 7 blocks and the configured grenade
 * range, the throw is worth it and no friendly stands in the blast.
 */
public class ThrowGrenadeGoal extends Goal {

    private final SoldierEntity soldier;
    private int check;
    private GrenadeBallistics.Throw solution;

    public ThrowGrenadeGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        // A random start of 0 to 19 staggers soldiers so they don't all evaluate on the same tick.
        this.check = soldier.m_217043_().m_188503_(20);
    }

    @Override
    public boolean m_8036_() {
        // The counter resets before any other check, so a failed attempt also waits 20 to 29
        // passes.
        if (--this.check > 0) return false;
        this.check = 20 + soldier.m_217043_().m_188503_(10);

        LivingEntity target = soldier.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (soldier.getGrenadeCooldown() > 0) return false;
        if (soldier.getOrder() == SoldierOrder.RETREAT) return false;
        if (!soldier.mayAttack(target) || !soldier.hasGrenade()) return false;

        double dist = soldier.m_20270_(target);
        if (dist < 7.0 || dist > SoldierConfig.GRENADE_RANGE.get()) return false;

        if (!worthIt(target)) return false;
        // Even when every check passes, a throw is attempted only 60% of the time.
        if (soldier.m_217043_().m_188501_() > 0.6f) return false; // don't spam every throw

        // Solve a ballistic throw that lands at the target's feet, unless allies are in the blast.
        Vec3 aim = target.m_20182_().m_82520_(0.0, 0.1, 0.0);
        // The blast check runs before solving, so no ballistic work is spent on a throw that would
        // hit allies.
        if (friendlyInBlast(aim)) return false;
        solution = GrenadeBallistics.solve(soldier.m_9236_(), soldier.m_146892_(), aim, soldier);
        return solution != null;
    }

    @Override
    public boolean m_8045_() {
        // Never continues. The throw happens once when started and the goal ends.
        return false; // one-shot; the loop re-selects if needed
    }

    @Override
    public void m_8056_() {
        LivingEntity target = soldier.m_5448_();
        if (target != null && solution != null) soldier.throwGrenade(target, solution);
        // Cleared so an old solution can never be reused on a later start.
        solution = null;
    }

    /**
     * A grenade is worth it when the target has at least 20 health, has no open sky
     * above it, or at least two hostiles stand within 4.5 blocks of its bounding box.
     */
    private boolean worthIt(LivingEntity target) {
        if (target.m_21223_() >= 20.0f) return true;              // healthy (tough mob or a player on full hearts)
        if (!soldier.m_9236_().m_45527_(target.m_20183_())) return true; // no open sky above the target
        List<LivingEntity> nearHostiles = soldier.m_9236_().m_6443_(LivingEntity.class,
                target.m_20191_().m_82400_(4.5), soldier::isHostileTo);
        return nearHostiles.size() >= 2;
    }

    /** Whether a friendly stands within 90% of the blast radius around the landing point. */
    private boolean friendlyInBlast(Vec3 point) {
        // Only 90% of the radius is checked, e.g. radius 4 checks 3.6, so allies right at the edge
        // don't block a throw. The box is a cube and reaches further along diagonals.
        double blastRadius = ExplosionHelper.radius(SoldierConfig.GRENADE_POWER.get()) * 0.9;
        AABB area = new AABB(point, point).m_82400_(blastRadius);
        for (LivingEntity e : soldier.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (ExplosionHelper.friendly(soldier, e)) return true;
        }
        return false;
    }
}

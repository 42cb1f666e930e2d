/*
 * Walks a soldier back to its post when it drifts away under GUARD, FORMATION or GARRISON orders
 * that have an order position. The start check is throttled by a random countdown and fires when
 * the squared distance to the target exceeds a start radius. The continue check then runs until a
 * smaller stop radius is reached. FORMATION aims at the exact slot when one is set. Other orders
 * aim at the centre of the order block.
 */
package com.welbefen.entity.goal;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Returns a GUARD/FORMATION/GARRISON soldier to its order point once it has
 * drifted away from it. Formations aim at the exact assigned slot, so the
 * soldier flows back into its rank.
 */
public class GuardPointGoal extends Goal {

    private final SoldierEntity soldier;
    private int nextCheck;

    public GuardPointGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    private boolean active() {
        SoldierOrder order = soldier.getOrder();
        return (order == SoldierOrder.GUARD
                || order == SoldierOrder.FORMATION
                || order == SoldierOrder.GARRISON) && soldier.getOrderPos() != null;
    }

    /** Formation/garrison: hold the point tightly. Guard: loose radius. */
    private boolean precise() {
        return soldier.getOrder() != SoldierOrder.GUARD;
    }

    /**
     * Squared radii: precise orders start beyond about 1.1 blocks (the root of 1.2) and GUARD
     * beyond 5. Stopping at about 0.71 or 2 blocks leaves a gap, so the soldier doesn't toggle at
     * one edge.
     */
    private double startRadiusSqr() { return precise() ? 1.2 : 5 * 5; }
    private double stopRadiusSqr() { return precise() ? 0.5 : 2 * 2; }

    private Vec3 target() {
        Vec3 exact = soldier.getExactPos();
        if (exact != null && soldier.getOrder() == SoldierOrder.FORMATION) {
            return exact;                                    // the assigned rank slot
        }
        BlockPos orderPos = soldier.getOrderPos();
        // orderPos is non-null here because callers only reach this after active() has checked it.
        return new Vec3(orderPos.m_123341_() + 0.5, orderPos.m_123342_(), orderPos.m_123343_() + 0.5);
    }

    private double distSqr() {
        Vec3 target = target();
        return soldier.m_20275_(target.f_82479_, target.f_82480_, target.f_82481_);
    }

    @Override
    public boolean m_8036_() {
        if (!active()) return false;
        // nextCheck starts at 0, so the first call after construction checks distance at once.
        if (--nextCheck > 0) return false;
        nextCheck = 8 + soldier.m_217043_().m_188503_(8);
        return distSqr() > startRadiusSqr();
    }

    @Override
    public boolean m_8045_() {
        if (!active() || soldier.m_21573_().m_26571_()) return false;
        return distSqr() > stopRadiusSqr();
    }

    @Override
    public void m_8056_() {
        Vec3 target = target();
        soldier.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.15);
    }

    @Override
    public void m_8041_() {
        soldier.m_21573_().m_26573_();
    }
}

/*
 * While the soldier's order is RETREAT, each tick picks a destination: the owner's position if the
 * owner is in the same level, else the order position, else the soldier's own spot. It re-issues a
 * move there every 10 ticks at speed 1.35. Once within the 16.0 threshold, it switches the order
 * to FOLLOW if there is an owner, or to GUARD at its current block otherwise, which ends the goal.
 */
package com.welbefen.entity.goal;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the soldier back to its owner (or its posted location), disengaging any
 * enemy until close again.
 */
public class RetreatGoal extends Goal {

    private final SoldierEntity soldier;
    private int timer;

    public RetreatGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return soldier.getOrder() == SoldierOrder.RETREAT;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        this.timer = 0;
        // Passes null so the soldier drops its current target before falling back.
        soldier.m_6710_(null);
    }

    @Override
    public void m_8037_() {
        ServerPlayer owner = soldier.getOwnerPlayer();
        Vec3 dest;
        if (owner != null && owner.m_9236_() == soldier.m_9236_()) {
            dest = owner.m_20182_();
        } else if (soldier.getOrderPos() != null) {
            dest = Vec3.m_82539_(soldier.getOrderPos());
        } else {
            dest = soldier.m_20182_();
        }

        if (soldier.m_20238_(dest) <= 16.0) {
            if (owner != null) soldier.setOrder(SoldierOrder.FOLLOW, null);
            else soldier.setOrder(SoldierOrder.GUARD, soldier.m_20183_());
            return;
        }

        // The timer starts at 0, so the first tick paths immediately and later ticks re-path every
        // 10 ticks.
        if (--this.timer <= 0) {
            this.timer = 10;
            soldier.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.35);
        }
    }
}

package com.welbefen.entity.goal;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Walks the soldier to its commanded position, then reverts to GUARD at that
 * point. A hard timeout stops runaway pathing to unreachable targets.
 */
public class MoveToPointGoal extends Goal {

    private final SoldierEntity soldier;
    private int ticks;

    public MoveToPointGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        SoldierOrder order = soldier.getOrder();
        return (order == SoldierOrder.MOVE || order == SoldierOrder.ATTACK)
                && soldier.getOrderPos() != null;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        ticks = 0;
    }

    @Override
    public void m_8037_() {
        BlockPos target = soldier.getOrderPos();
        if (target == null) return;

        // 6.0 is the squared arrival radius, about 2.45 blocks. ATTACK also turns into GUARD here.
        if (soldier.m_20275_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D) <= 6.0D) {
            // Arrived: settle into a guard hold at the destination.
            soldier.setOrder(SoldierOrder.GUARD, target);
            return;
        }

        // Arrival is checked before the timeout, so reaching the target on the last tick still
        // counts. On timeout the soldier guards where it stands, not at the target.
        if (ticks++ > 600) {           // ~30 seconds — give up the march
            soldier.setOrder(SoldierOrder.GUARD, soldier.m_20183_());
            return;
        }

        // ticks is already 1 on the first pass, so the first path is set at once. After that the
        // soldier repaths every 20 ticks.
        if (ticks % 20 == 1 || soldier.m_21573_().m_26571_()) {
            soldier.m_21573_().m_26519_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, 1.1D);
        }
    }
}

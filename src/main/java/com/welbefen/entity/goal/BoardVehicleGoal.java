package com.welbefen.entity.goal;

import com.welbefen.compat.SbwBridge;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Boarding behaviour: walk up to the soldier's board target and mount it.
 * One-shot: on success the order becomes FOLLOW (or GUARD without an owner);
 * on failure (target gone, not a vehicle, mount refused, timeout) the order
 * falls back to GUARD so the soldier doesn't stand around forever.
 */
public class BoardVehicleGoal extends Goal {

    private final SoldierEntity soldier;
    private int ticks;

    public BoardVehicleGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Clearing the board target or changing the order makes this false, which also ends the
        // goal through m_8045_.
        return soldier.getOrder() == SoldierOrder.BOARD
                && soldier.getBoardTarget() != null
                && !soldier.m_20159_();
    }

    @Override
    public boolean m_8045_() { return m_8036_(); }

    @Override
    public void m_8056_() { ticks = 0; }

    @Override
    public void m_8041_() { soldier.m_21573_().m_26573_(); }

    @Override
    public void m_8037_() {
        // Outside a ServerLevel the lookup yields null, which counts as the target being gone.
        Entity vehicle = soldier.m_9236_() instanceof ServerLevel sl
                ? sl.m_8791_(soldier.getBoardTarget()) : null;
        if (vehicle == null || !vehicle.m_6084_() || !SbwBridge.isVehicle(vehicle)
                || ++ticks > 900) {                  // ~45 s — give up
            giveUp();
            return;
        }
        // Reach grows with the vehicle: a value of 3.0 gives 3.5 + 1.5 = 5.0 blocks.
        double reach = 3.5 + vehicle.m_20205_() * 0.5;
        if (soldier.m_20270_(vehicle) <= reach) {
            if (soldier.m_20329_(vehicle)) {
                // The target is cleared before the order changes so the start check fails on the
                // next tick.
                soldier.setBoardTarget(null);
                // Follow the owner after boarding; ownerless soldiers guard.
                soldier.setOrder(soldier.getOwnerPlayer() != null
                        ? SoldierOrder.FOLLOW : SoldierOrder.GUARD, soldier.m_20183_());
            } else {
                giveUp();
            }
            return;
        }
        // Repaths on ticks 1, 11, 21 and so on, because the vehicle can move. The navigation check
        // can also force a repath at once.
        if (ticks % 10 == 1 || soldier.m_21573_().m_26571_()) {
            soldier.m_21573_().m_5624_(vehicle, 1.25D);
        }
    }

    private void giveUp() {
        soldier.setBoardTarget(null);
        soldier.setOrder(SoldierOrder.GUARD, soldier.m_20183_());
    }
}

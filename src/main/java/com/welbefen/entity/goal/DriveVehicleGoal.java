package com.welbefen.entity.goal;

import com.welbefen.compat.SbwBridge;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Drives the soldier's SBW vehicle while they sit in seat 0, steering toward
 * a destination derived from the current order.
 *
 * <p>Steering is reduced to a few bits of input — throttle, reverse and
 * left/right turn — pointed at that destination.
 */
public class DriveVehicleGoal extends Goal {

    /** Heading error (deg) below which the wheel is centred. */
    private static final double TURN_DEADZONE = 7.0;

    private final SoldierEntity soldier;
    private Vec3 lastPos = Vec3.f_82478_;
    private int lastSample;
    private int stuckTicks;
    private int reverseUntil;

    public DriveVehicleGoal(SoldierEntity soldier) {
        this.soldier = soldier;
    }

    /**
     * Only seat 0 of a driveable vehicle counts. Passengers in other seats never start this goal.
     */
    private Entity vehicle() {
        Entity v = soldier.m_20202_();
        return (v == null || !SbwBridge.isDriveable(v)
                || SbwBridge.seatIndex(v, soldier) != 0) ? null : v;
    }

    @Override
    public boolean m_8036_() { return vehicle() != null; }

    @Override
    public boolean m_8045_() { return vehicle() != null; }

    @Override
    public void m_8041_() {
        // Uses the raw vehicle rather than vehicle(), so inputs are released even after the
        // soldier leaves seat 0.
        Entity v = soldier.m_20202_();
        if (v != null) SbwBridge.drive(v, false, false, false, false);
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        Entity v = vehicle();
        if (v == null) return;
        Vec3 dest = destination();
        if (dest == null) {
            SbwBridge.drive(v, false, false, false, false);   // FOLLOW w/o owner, ...
            return;
        }
        double dx = dest.f_82479_ - v.m_20185_();
        double dz = dest.f_82481_ - v.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // FOLLOW and RETREAT stop 10 blocks short so the vehicle does not ride onto the owner.
        // Other orders stop at 5.
        double stopDist = soldier.getOrder() == SoldierOrder.FOLLOW
                || soldier.getOrder() == SoldierOrder.RETREAT ? 10.0 : 5.0;
        if (dist < stopDist) {
            SbwBridge.drive(v, false, false, false, false);
            // Only MOVE turns into GUARD on arrival. ATTACK keeps its order and just brakes here.
            if (soldier.getOrder() == SoldierOrder.MOVE) {
                soldier.setOrder(SoldierOrder.GUARD, BlockPos.m_274446_(dest));
            }
            stuckTicks = 0;
            return;
        }

        // Stuck detection: sample movement every 20 ticks; if we haven't moved,
        // reverse for a while.
        if (soldier.f_19797_ - lastSample >= 20) {
            lastSample = soldier.f_19797_;
            stuckTicks = v.m_20182_().m_82557_(lastPos) < 0.6 ? stuckTicks + 20 : 0;
            lastPos = v.m_20182_();
            if (stuckTicks >= 60) {
                reverseUntil = soldier.f_19797_ + 30;   // ~1.5 s backing up
                stuckTicks = 0;
            }
        }

        // Heading error in MC yaw terms (north −z, east +x → atan2(−dx, dz)).
        float target = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float err = Mth.m_14177_(target - v.m_146908_());
        boolean turnR = err > TURN_DEADZONE;
        boolean turnL = err < -TURN_DEADZONE;
        if (soldier.f_19797_ < reverseUntil) {
            SbwBridge.drive(v, false, true, turnR, turnL);
            return;
        }
        // Sharp errors → pivot without throttle instead of driving off course.
        boolean gas = Math.abs(err) < 75.0F || dist > 30.0;
        SbwBridge.drive(v, gas, false, turnL, turnR);
    }

    private Vec3 destination() {
        ServerPlayer owner = soldier.getOwnerPlayer();
        BlockPos pos = soldier.getOrderPos();
        return switch (soldier.getOrder()) {
            case MOVE, ATTACK -> pos == null ? null : Vec3.m_82539_(pos);
            // Without an owner in the same level, FOLLOW and RETREAT fall back to the order
            // position. A null from here makes the caller brake.
            case FOLLOW, RETREAT -> owner != null
                    && owner.m_9236_() == soldier.m_9236_()
                    ? owner.m_20182_()
                    : (pos == null ? null : Vec3.m_82539_(pos));
            case GUARD -> pos != null
                    && soldier.m_20238_(Vec3.m_82539_(pos)) > 400.0
                    ? Vec3.m_82539_(pos) : null;   // drive home once parked far off
            default -> null;
        };
    }
}

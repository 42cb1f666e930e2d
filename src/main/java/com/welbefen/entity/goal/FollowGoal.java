package com.welbefen.entity.goal;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps the soldier near its owner while the FOLLOW order is active.
 * Stands still once within a few blocks; teleports to near the player when
 * separated by more than the configured distance.
 */
public class FollowGoal extends Goal {

    private static final double STOP_DISTANCE = 5.0D;

    private final SoldierEntity soldier;
    private int timer;

    public FollowGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (soldier.getOrder() != SoldierOrder.FOLLOW) return false;
        ServerPlayer owner = soldier.getOwnerPlayer();
        // An owner in another level stops the goal; the soldier then stays where it is.
        return owner != null && owner.m_9236_() == soldier.m_9236_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        timer = 0;
    }

    @Override
    public void m_8041_() {
        soldier.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        ServerPlayer owner = soldier.getOwnerPlayer();
        if (owner == null) return;

        double distSq = soldier.m_20280_(owner);
        int tpDist = SoldierConfig.FOLLOW_TELEPORT_DISTANCE.get();
        // A value of zero or less disables teleporting. The value is compared squared: 24 means
        // beyond 576.
        if (tpDist > 0 && distSq > (double) tpDist * tpDist) {
            teleportNear(owner);
            return;
        }

        if (distSq > STOP_DISTANCE * STOP_DISTANCE) {
            // timer starts at 0, so the first tick paths at once. After that the soldier repaths
            // every 8 ticks.
            if (--timer <= 0) {
                timer = 8;
                // 100 is 10 blocks squared, so past 10 blocks the soldier paths at the faster
                // speed.
                soldier.m_21573_().m_5624_(owner, distSq > 100 ? 1.3D : 1.1D);
            }
        } else {
            soldier.m_21573_().m_26573_();
            soldier.m_21563_().m_24960_(owner, 10.0F, 10.0F);
        }
    }

    private void teleportNear(ServerPlayer owner) {
        double oldX = soldier.m_20185_();
        double oldY = soldier.m_20186_();
        double oldZ = soldier.m_20189_();
        // Pick a small random offset so a squad doesn't stack on one spot.
        double ox = (soldier.m_217043_().m_188500_() - 0.5D) * 4.0D;
        double oz = (soldier.m_217043_().m_188500_() - 0.5D) * 4.0D;
        soldier.m_7678_(owner.m_20185_() + ox, owner.m_20186_(), owner.m_20189_() + oz,
                soldier.m_146908_(), soldier.m_146909_());
        if (!soldier.m_9236_().m_45786_(soldier)) {
            // Spot is blocked — put the soldier back where it was.
            soldier.m_7678_(oldX, oldY, oldZ,
                    soldier.m_146908_(), soldier.m_146909_());
        } else {
            // Stops the old path so it does not pull the soldier back after the jump.
            soldier.m_21573_().m_26573_();
        }
    }
}

/*
 * While the order is SUPPRESS, with an order position and a usable gun that is not a vehicle
 * weapon, each tick looks one block above the point. It then either fires at a random spot around
 * the point or walks closer. Firing needs the point within 80% of gun range and a clear shot;
 * otherwise a move is re-issued every 10 ticks at speed 1.1. The flag set true on start is cleared
 * on stop, along with navigation.
 */
package com.welbefen.entity.goal;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Suppressive fire: walk toward the ordered point until it is in range with a clear
 * shot, then keep firing at random spots around it.
 */
public class SuppressFireGoal extends Goal {

    private final SoldierEntity soldier;
    private int repath;

    public SuppressFireGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return soldier.getOrder() == SoldierOrder.SUPPRESS && soldier.getOrderPos() != null
                && soldier.hasUsableGun() && !soldier.usesVehicleWeapon();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        soldier.m_21561_(true);
        this.repath = 0;
    }

    @Override
    public void m_8041_() {
        soldier.m_21561_(false);
        soldier.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        BlockPos pos = soldier.getOrderPos();
        if (pos == null) return;
        Vec3 point = Vec3.m_82539_(pos);
        double range = soldier.gunRange();
        // Compares against range squared times 0.64, which means within 0.8 × range: a 50-block
        // gun fires from 40 blocks or closer.
        boolean inRange = soldier.m_20238_(point) <= (range * range) * 0.64;
        boolean clearShot = soldier.hasClearShotTo(point.m_82520_(0.0, 1.0, 0.0));

        soldier.m_21563_().m_24946_(point.f_82479_, point.f_82480_ + 1.0, point.f_82481_);

        if (inRange && clearShot) {
            // Fire at random spots around the point.
            soldier.m_21573_().m_26573_();
            // Taking the square root of a uniform draw spreads shots evenly over the disc's area
            // instead of bunching them at the centre; aim height varies from 0.3 to 1.8 above the
            // point.
            double ring = SoldierConfig.SUPPRESS_RADIUS.get() * Math.sqrt(soldier.m_217043_().m_188500_());
            double angle = soldier.m_217043_().m_188500_() * Math.PI * 2.0;
            Vec3 aim = new Vec3(point.f_82479_ + Math.cos(angle) * ring,
                    point.f_82480_ + 0.3 + soldier.m_217043_().m_188500_() * 1.5,
                    point.f_82481_ + Math.sin(angle) * ring);
            soldier.tryShootAt(aim);
        } else if (--this.repath <= 0) {
            this.repath = 10;
            soldier.m_21573_().m_26519_(point.f_82479_, point.f_82480_, point.f_82481_, 1.1);
        }
    }
}

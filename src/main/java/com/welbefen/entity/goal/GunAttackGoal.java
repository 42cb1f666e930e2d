package com.welbefen.entity.goal;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-and-shoot combat: the soldier stops within engagement range, faces the
 * target, and lets the gun controller fire. If the target is out of range or
 * line of sight, the soldier repaths closer — but only under orders that allow
 * it (see {@link SoldierEntity#mayChase}).
 *
 * <ul>
 *   <li><b>Kite inside 6 blocks</b> — too close means back off.</li>
 *   <li><b>Strafe further out</b> — a standing target is the easiest
 *       target.</li>
 * </ul>
 * Both are skipped for immobile orders (GARRISON, FORMATION, riding, GUARD
 * far from its post) and when {@code SoldierConfig.TACTICS} is off.
 */
public class GunAttackGoal extends Goal {

    private final SoldierEntity soldier;
    private int repath;
    private int kite;
    private int strafeUntil;
    private int strafeDir;

    public GunAttackGoal(SoldierEntity soldier) {
        this.soldier = soldier;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = soldier.m_5448_();
        if (target == null || !target.m_6084_()
                || soldier.getOrder() == SoldierOrder.RETREAT) return false;
        // Drivers/gunners leave shooting to the vehicle-weapon goal.
        if (!soldier.hasUsableGun() || !soldier.mayAttack(target)
                || soldier.usesVehicleWeapon()) return false;
        // Starts when a shot is possible from here, or when the order allows chasing the target.
        return canShootFromHere(target) || soldier.mayChase(target);
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    private boolean canShootFromHere(LivingEntity target) {
        double range = soldier.gunRange();
        return soldier.m_20280_(target) <= range * range
                && soldier.hasClearShot(target);
    }

    @Override
    public void m_8056_() {
        soldier.m_21561_(true);
        repath = 0;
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
        LivingEntity target = soldier.m_5448_();
        if (target == null) return;
        soldier.m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (canShootFromHere(target)) {
            if (SoldierConfig.TACTICS.get() && mobile()) {
                tactical(target);
            } else {
                soldier.m_21573_().m_26573_();
            }
            soldier.tryShoot(target);
        } else if (--repath <= 0) {
            repath = 10;
            if (!soldier.m_21573_().m_5624_(target, 1.05D)) {
                // Can't path straight — try a random land position toward it.
                Vec3 pos = LandRandomPos.m_148492_(soldier, 12, 5,
                        target.m_20182_());
                if (pos != null) {
                    soldier.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 1.1D);
                }
            }
        }
    }

    /** Only free-moving soldiers maneuver — immobile orders hold their post. */
    private boolean mobile() {
        SoldierOrder order = soldier.getOrder();
        if (order == SoldierOrder.GARRISON || order == SoldierOrder.FORMATION
                || soldier.m_20159_()) return false;
        BlockPos post = soldier.getOrderPos();
        return order != SoldierOrder.GUARD || post == null
                || soldier.m_20238_(Vec3.m_82539_(post)) <= 100.0;
    }

    private void tactical(LivingEntity target) {
        double dist2 = soldier.m_20280_(target);
        // 36 is 6 squared.
        if (dist2 < 36.0D) {                      // under 6 blocks: open the gap
            if (--kite <= 0) {
                // A new retreat point is chosen every 12 ticks while the target stays close.
                kite = 12;
                Vec3 away = LandRandomPos.m_148521_(soldier, 8, 4,
                        target.m_20182_());
                if (away != null) {
                    soldier.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.25D);
                }
            }
            return;
        }
        // Inside engagement range: strafe bursts between stand-still windows.
        if (soldier.f_19797_ >= strafeUntil) {
            // Each window lasts 20 to 49 ticks. One window in four holds still, and the rest pick
            // left or right evenly.
            strafeUntil = soldier.f_19797_ + 20 + soldier.m_217043_().m_188503_(30);
            // 0 = hold still.
            strafeDir = soldier.m_217043_().m_188503_(4) == 0 ? 0
                    : (soldier.m_217043_().m_188499_() ? 1 : -1);
        }
        // Path navigation is stopped so it does not fight the sideways strafe input.
        soldier.m_21573_().m_26573_();
        if (strafeDir != 0) {
            soldier.m_21566_().m_24988_(0.0F, 0.5F * strafeDir);
        }
    }
}

// Stand-in for Minecraft's MeleeAttackGoal (host, not served): runs at the target and hits it in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speed;
    private final boolean followingTargetEvenIfNotSeen;
    private int repath, attackCooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.f_25540_ = mob; this.speed = speed; this.followingTargetEvenIfNotSeen = followEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Starts on sight alone, unless told to follow unseen targets; Minecraft checks at most once
     * per 20 ticks and starts when a path to the target exists or it is in reach.
     */
    @Override public boolean m_8036_() {
        LivingEntity t = f_25540_.m_5448_();
        return t != null && t.m_6084_() && (followingTargetEvenIfNotSeen || f_25540_.m_21574_().m_148306_(t));
    }
    @Override public boolean m_8045_() {
        LivingEntity t = f_25540_.m_5448_();
        // Minecraft also stops for a creative or spectator player and for a target outside the
        // mob's home area; this stub checks neither.
        return t != null && t.m_6084_() && !t.m_5833_()
                && (followingTargetEvenIfNotSeen || !f_25540_.m_21573_().m_26571_());
    }
    @Override public void m_8056_() {
        f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed);
        f_25540_.m_21561_(true);
        repath = 0; attackCooldown = 0;
    }
    @Override public void m_8041_() {
        f_25540_.m_21561_(false);
        f_25540_.m_21573_().m_26573_();
    }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30f, 30f);
        if (--repath <= 0) {
            repath = 4 + f_25540_.m_217043_().m_188503_(7);
            f_25540_.m_21573_().m_5624_(t, speed);
        }
        attackCooldown = Math.max(attackCooldown - 1, 0);
        double reach = f_25540_.m_20205_() * 2.0 * f_25540_.m_20205_() * 2.0 + t.m_20205_();
        if (f_25540_.m_20280_(t) <= reach && attackCooldown <= 0) {
            attackCooldown = 20;
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(t);
        }
    }
}

// Stand-in for Minecraft's NearestAttackableTargetGoal (host, not served): targets the nearest matching entity.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;   // random interval
    private final Predicate<LivingEntity> selector;
    protected LivingEntity f_26050_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    /**
     * mustReach is ignored here; in Minecraft it requires a path to each candidate.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach,
                                       Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.f_26048_ = type; this.f_26049_ = interval; this.selector = selector;
    }

    @Override public boolean m_8036_() {
        // Uses the interval as given; Minecraft halves it, so the default 10 becomes 5.
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        double d = m_7623_();
        f_26050_ = null;
        double best = Double.MAX_VALUE;
        for (T e : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(d, 4.0, d),
                e -> (selector == null || selector.test(e)) && m_26150_(e, f_26136_))) {
            double dist = f_26135_.m_20280_(e);
            if (dist < best) { best = dist; f_26050_ = e; }
        }
        return f_26050_ != null;
    }
    @Override public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        f_26137_ = f_26050_;
        super.m_8056_();
    }
}

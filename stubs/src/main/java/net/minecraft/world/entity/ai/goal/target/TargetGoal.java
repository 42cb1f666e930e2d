// Stand-in for Minecraft's TargetGoal (host, not served): keeps a target while it stays valid.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;   // must see
    protected LivingEntity f_26137_;    // target mob
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob; this.f_26136_ = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }   // follow distance

    @Override public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26137_;
        // Unlike Minecraft, this skips the same-team check and does not drop an invulnerable
        // player.
        if (t == null || !t.m_6084_() || !f_26135_.m_6779_(t)) return false;
        double d = m_7623_();
        if (f_26135_.m_20280_(t) > d * d) return false;
        if (f_26136_) {
            if (f_26135_.m_21574_().m_148306_(t)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        f_26135_.m_6710_(t);
        return true;
    }
    @Override public void m_8056_() { unseenTicks = 0; }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }

    /** Whether the candidate may become the target. */
    protected boolean m_26150_(LivingEntity t, boolean mustSee) {
        // Minecraft's check also requires the candidate to be inside the mob's home area.
        return t != null && t != f_26135_ && t.m_6084_() && !t.m_5833_() && f_26135_.m_6779_(t)
                && (!mustSee || f_26135_.m_21574_().m_148306_(t));
    }
}

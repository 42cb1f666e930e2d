// Stand-in for Minecraft's LookAtPlayerGoal (host, not served): now and then looks at the nearest entity of a kind.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25516_;
    protected final float f_25513_;   // look distance
    protected final float f_25517_;   // probability per tick
    protected Entity f_25514_;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02f); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        this.f_25512_ = mob; this.f_25516_ = type; this.f_25513_ = distance; this.f_25517_ = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= f_25517_) return false;
        if (f_25512_.m_5448_() != null) f_25514_ = f_25512_.m_5448_();
        else {
            f_25514_ = null;
            double best = Double.MAX_VALUE;
            for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25516_, f_25512_.m_20191_().m_82377_(f_25513_, 3.0, f_25513_),
                    e -> e != f_25512_ && e.m_6084_() && !e.m_5833_())) {
                double d = f_25512_.m_20280_(e);
                if (d <= f_25513_ * f_25513_ && d < best) { best = d; f_25514_ = e; }
            }
        }
        return f_25514_ != null;
    }
    @Override public boolean m_8045_() {
        return f_25514_.m_6084_() && f_25512_.m_20280_(f_25514_) <= f_25513_ * f_25513_ && lookTime > 0;
    }
    /**
     * Minecraft halves this count, because its goal ticks only every other tick; here it is used
     * as is.
     */
    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { f_25514_ = null; }
    @Override public void m_8037_() {
        // Fixed 10 and 40 degree limits, where Minecraft's goal uses the mob's own head turn
        // speeds.
        if (f_25514_.m_6084_()) f_25512_.m_21563_().m_24950_(f_25514_.m_20185_(), f_25514_.m_20188_(), f_25514_.m_20189_(), 10f, 40f);
        lookTime--;
    }
}

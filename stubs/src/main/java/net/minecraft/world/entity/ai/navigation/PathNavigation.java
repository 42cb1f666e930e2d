// Stand-in for Minecraft's PathNavigation (host, not served): walks straight to a point or an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected Path f_26496_;
    protected double f_26497_;          // speed modifier
    private Vec3 targetPos;
    private Entity targetEntity;
    private int ticks, lastProgressTick;
    private double lastProgressDist;

    protected PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }

    public boolean m_26519_(double x, double y, double z, double speed) {   // moveTo(point)
        return start(new Vec3(x, y, z), null, speed);
    }
    public boolean m_5624_(Entity e, double speed) { return start(e.m_20182_(), e, speed); }   // moveTo(entity)

    private boolean start(Vec3 pos, Entity e, double speed) {
        targetPos = pos; targetEntity = e; f_26497_ = speed;
        // Minecraft's path search goes around obstacles and returns null when it finds no path;
        // here the result is never null.
        f_26496_ = m_7864_(BlockPos.m_274446_(pos), 0);
        ticks = 0; lastProgressTick = 0; lastProgressDist = Double.MAX_VALUE;
        return f_26496_.m_77403_();   // walks straight in any case; false when the straight way does not get there
    }

    /** A straight walk toward the block: each half-block step may climb one block or drop up to three. */
    public Path m_7864_(BlockPos target, int accuracy) {
        Vec3 from = f_26494_.m_20182_(), to = Vec3.m_82539_(target);
        double dx = to.f_82479_ - from.f_82479_, dz = to.f_82481_ - from.f_82481_;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dz * dz) * 2);
        int y = (int) Math.floor(from.f_82480_ + 0.01);
        for (int i = 1; i <= steps; i++) {
            int x = (int) Math.floor(from.f_82479_ + dx * i / steps), z = (int) Math.floor(from.f_82481_ + dz * i / steps);
            if (!open(x, y, z)) {
                if (!open(x, y + 1, z) || !open(x, y + 2, z)) return new Path(target, false);
                y++;
            }
            int fall = 0;
            while (open(x, y - 1, z) && fall++ < 3) y--;
            if (open(x, y - 1, z)) return new Path(target, false);
        }
        return new Path(target, Math.abs(y - target.m_123342_()) <= accuracy + 1);
    }

    private boolean open(int x, int y, int z) {
        return !f_26495_.m_8055_(new BlockPos(x, y, z)).m_280555_() && !f_26495_.m_8055_(new BlockPos(x, y + 1, z)).m_280555_();
    }

    public boolean m_26571_() { return targetPos == null; }   // isDone
    public void m_26573_() { targetPos = null; targetEntity = null; f_26496_ = null; }   // stop

    public void m_7638_() {   // tick
        if (targetPos == null) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) { m_26573_(); return; }
            // Follows the entity's current spot each tick, while Minecraft keeps the path made at
            // the call until asked to move again.
            targetPos = targetEntity.m_20182_();
        }
        Vec3 p = f_26494_.m_20182_();
        double dx = targetPos.f_82479_ - p.f_82479_, dz = targetPos.f_82481_ - p.f_82481_;
        double h = Math.sqrt(dx * dx + dz * dz);
        double reach = targetEntity != null ? 0.3 + (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2 : 0.45;
        if (h <= reach && Math.abs(targetPos.f_82480_ - p.f_82480_) < 2.0) { m_26573_(); return; }
        // Gives up when it has not come 1 block closer in 100 ticks (blocked).
        if (++ticks - lastProgressTick >= 100) {
            if (lastProgressDist - h < 1.0) { m_26573_(); return; }
            lastProgressTick = ticks; lastProgressDist = h;
        } else if (lastProgressDist == Double.MAX_VALUE) lastProgressDist = h;
        f_26494_.m_21566_().m_6849_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, f_26497_);
    }
}

// Stand-in for Minecraft's LandRandomPos (host, not served): random standable ground spots near a mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    /** Any spot within h blocks across and v blocks up or down. */
    public static Vec3 m_148488_(PathfinderMob mob, int h, int v) { return find(mob, h, v, null, 0); }
    /** A spot on the side toward the point. */
    public static Vec3 m_148492_(PathfinderMob mob, int h, int v, Vec3 toward) { return find(mob, h, v, toward, 1); }
    /** A spot on the side away from the point. */
    public static Vec3 m_148521_(PathfinderMob mob, int h, int v, Vec3 away) { return find(mob, h, v, away, -1); }

    private static Vec3 find(PathfinderMob mob, int h, int v, Vec3 ref, int sign) {
        RandomSource r = mob.m_217043_();
        Level level = mob.m_9236_();
        BlockPos at = mob.m_20183_();
        for (int i = 0; i < 10; i++) {
            int dx = r.m_188503_(2 * h + 1) - h, dz = r.m_188503_(2 * h + 1) - h;
            if (ref != null) {
                double rx = (ref.f_82479_ - mob.m_20185_()) * sign, rz = (ref.f_82481_ - mob.m_20189_()) * sign;
                if (rx * dx + rz * dz < 0) { dx = -dx; dz = -dz; }
            }
            for (int dy = v; dy >= -v; dy--) {
                BlockPos p = at.m_7918_(dx, dy, dz);
                if (!level.m_8055_(p).m_280555_() && !level.m_8055_(p.m_7494_()).m_280555_()
                        && level.m_8055_(p.m_7495_()).m_280555_()) return Vec3.m_82539_(p);
            }
        }
        return null;
    }
}

// Stand-in for Minecraft's ProjectileUtil (host, not served): the first entity along a segment.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** Nearest entity in the box (not the shooter) whose grown box the segment crosses. */
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return nearest(level, shooter, from, to, box, filter, Double.MAX_VALUE, 0.3);
    }

    /** As above in the shooter's level, within maxDistSqr; a start inside a box hits at the start. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        return nearest(shooter.m_9236_(), shooter, from, to, box, filter, maxDistSqr, 0.0);
    }

    private static EntityHitResult nearest(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box,
                                           Predicate<Entity> filter, double maxDistSqr, double grow) {
        double best = maxDistSqr;
        EntityHitResult hit = null;
        for (Entity e : level.m_6249_(shooter, box, filter)) {
            AABB b = e.m_20191_().m_82400_(grow);
            Optional<Vec3> at = b.m_82390_(from) ? Optional.of(from) : b.m_82371_(from, to);
            if (at.isEmpty()) continue;
            double d = from.m_82557_(at.get());
            if (d < best || (d == 0 && best == 0)) { best = d; hit = new EntityHitResult(e, at.get()); }
        }
        return hit;
    }
}

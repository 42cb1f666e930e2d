// Stand-in for Minecraft's Sensing (host, not served): line-of-sight checks, remembered per tick.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) { this.mob = mob; }
    public void m_26789_() { seen.clear(); }

    /** True when no solid block lies between the eyes of the mob and of the other entity. */
    public boolean m_148306_(Entity e) {
        return seen.computeIfAbsent(e, k -> k.m_9236_() == mob.m_9236_()
                && mob.m_9236_().m_45547_(new ClipContext(mob.m_146892_(), k.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, mob)).m_6662_() == HitResult.Type.MISS);
    }
}

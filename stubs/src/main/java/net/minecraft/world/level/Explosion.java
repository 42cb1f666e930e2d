// Stand-in for Minecraft's Explosion (host, not served): what Level.explode made, for ExplosionEvent.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Explosion {
    public final Level level;
    public final Entity source;
    public final double x, y, z;
    public final float radius;
    public final Level.ExplosionInteraction interaction;
    /** Blocks the explosion removed. */
    public final List<BlockPos> removed = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.interaction = interaction;
    }
}

// Stand-in for Minecraft's EntityDimensions (host, not served): width and height of a box.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float f_20377_, f_20378_;   // width, height
    public final boolean f_20379_;           // fixed

    public EntityDimensions(float w, float h, boolean fixed) { f_20377_ = w; f_20378_ = h; f_20379_ = fixed; }
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
    public AABB m_20384_(double x, double y, double z) {
        double r = f_20377_ / 2.0;
        return new AABB(new Vec3(x - r, y, z - r), new Vec3(x + r, y + f_20378_, z + r));
    }
}

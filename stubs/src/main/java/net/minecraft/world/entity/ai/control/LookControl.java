// Stand-in for Minecraft's LookControl (host, not served): turns the head (and body when idle) toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity e, float yMax, float xMax) {
        double y = e instanceof LivingEntity ? e.m_20188_() : (e.m_20191_().f_82289_ + e.m_20191_().f_82292_) / 2;
        m_24950_(e.m_20185_(), y, e.m_20189_(), yMax, xMax);
    }
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, mob.m_21529_(), mob.m_8085_()); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z; yMaxRotSpeed = yMax; xMaxRotAngle = xMax; lookAtCooldown = 2;
    }

    /**
     * Unlike Minecraft, this tick does not first reset the pitch to zero and does not keep the
     * head within its max turn from the body while the mob navigates.
     */
    public void m_8128_() {   // tick
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (h > 1e-5 || Math.abs(dy) > 1e-5) {
                float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
                float pitch = (float) -Math.toDegrees(Math.atan2(dy, h));
                mob.f_20885_ = rotl(mob.f_20885_, yaw, yMaxRotSpeed);
                mob.m_146926_(rotl(mob.m_146909_(), pitch, xMaxRotAngle));
            }
        } else {
            mob.f_20885_ = rotl(mob.f_20885_, mob.f_20883_, 10f);
        }
    }

    static float rotl(float from, float to, float max) {
        float d = wrap(to - from);
        return from + Math.max(-max, Math.min(max, d));
    }
    static float wrap(float a) {
        a %= 360f;
        if (a >= 180f) a -= 360f;
        if (a < -180f) a += 360f;
        return a;
    }
}

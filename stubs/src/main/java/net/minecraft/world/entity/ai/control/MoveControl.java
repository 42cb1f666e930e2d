// Stand-in for Minecraft's MoveControl (host, not served): walks toward a wanted point or strafes.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected float strafeForwards, strafeRight;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }


    public void m_6849_(double x, double y, double z, double speed) {   // setWantedPosition
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }

    public void m_24988_(float forward, float right) {   // strafe
        operation = Operation.STRAFE;
        strafeForwards = forward; strafeRight = right; speedModifier = 0.25;
    }

    public void m_8126_() {   // tick
        float base = (float) mob.m_21133_(Attributes.f_22279_);
        if (operation == Operation.STRAFE) {
            // Strafes at full movement speed, where Minecraft scales it by the speed modifier and
            // checks the ground ahead.
            mob.m_7910_(base);
            mob.m_21564_(strafeForwards);
            mob.m_21570_(strafeRight);
            operation = Operation.WAIT;
        } else if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
            // Only horizontal distance counts and the mob never jumps a step, unlike Minecraft,
            // which uses 3D distance and jumps.
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d < 1e-3) { mob.m_21564_(0); mob.m_21570_(0); return; }
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
            mob.m_146922_(LookControl.rotl(mob.m_146908_(), yaw, 90f));
            mob.f_20883_ = mob.m_146908_();
            // Walks at speed x movement speed, slowing on the last stretch so it does not overshoot.
            mob.m_7910_((float) Math.min(speedModifier * base, d));
            mob.m_21564_(1f);
            mob.m_21570_(0);
        } else {
            mob.m_21564_(0);
            mob.m_21570_(0);
        }
    }
}

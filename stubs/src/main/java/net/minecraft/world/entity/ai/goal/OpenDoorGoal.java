// Stand-in for Minecraft's OpenDoorGoal (host, not served): notes a door in the mob's way while it walks.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;

/** The stand-in world keeps no door state, so a door is passed as its block's collision allows. */
public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeDoor;
    private BlockPos door;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) { this.mob = mob; this.closeDoor = closeDoor; }

    @Override public boolean m_8036_() {
        if (!(mob.m_21573_() instanceof GroundPathNavigation nav) || !nav.m_26576_() || nav.m_26571_()) return false;
        BlockPos feet = mob.m_20183_();
        for (BlockPos p : new BlockPos[] {feet, BlockPos.m_274446_(mob.m_20182_().m_82549_(mob.m_20154_()))})
            if (mob.m_9236_().m_8055_(p).m_60734_() instanceof DoorBlock) { door = p; return true; }
        return false;
    }
    @Override public boolean m_8045_() { return closeDoor && forgetTime > 0; }
    @Override public void m_8056_() { forgetTime = 20; }
    @Override public void m_8037_() { forgetTime--; }
}

// Stand-in for Minecraft's GroundPathNavigation (host, not served): walking navigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    /**
     * Only stored; path finding here ignores it, unlike Minecraft.
     */
    public void m_26477_(boolean b) { canOpenDoors = b; }
    public boolean m_26576_() { return canOpenDoors; }
}

// Stand-in for Minecraft's Path (host, not served): a straight walk to a target block, and whether it gets there.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final boolean reached;

    public Path(BlockPos target, boolean reached) { this.target = target; this.reached = reached; }
    public boolean m_77403_() { return reached; }   // canReach
}

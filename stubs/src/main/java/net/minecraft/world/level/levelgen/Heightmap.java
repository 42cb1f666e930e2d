// Stand-in for Minecraft's Heightmap (host, not served): only the kinds; Level answers every kind from its solid blocks.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static enum Types { WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR }
}

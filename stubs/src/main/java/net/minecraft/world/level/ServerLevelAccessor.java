// Stand-in for Minecraft's ServerLevelAccessor (host, not served): the type finalizeSpawn receives (ServerLevel is one).
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}

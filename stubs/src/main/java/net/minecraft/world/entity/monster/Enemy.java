// Stand-in for Minecraft's Enemy (host, not served): marker for hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {}

// Stand-in for Minecraft's NeutralMob (host, not served): marker for mobs angered only when provoked.
package net.minecraft.world.entity;

public interface NeutralMob {}

// Stand-in for Minecraft's SpawnGroupData (host, not served).
package net.minecraft.world.entity;

public interface SpawnGroupData {}

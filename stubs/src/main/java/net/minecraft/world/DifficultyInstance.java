// Stand-in for Minecraft's DifficultyInstance (host, not served): the local difficulty passed to finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;
    public DifficultyInstance(float effective) { this.effective = effective; }
}

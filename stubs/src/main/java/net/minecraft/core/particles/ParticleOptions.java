// Stand-in for Minecraft's ParticleOptions (host, not served): what a level is asked to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
}

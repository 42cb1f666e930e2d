// Stand-in for Minecraft's ParticleTypes (host, not served): only the particles the welbefen mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block"); // block chips on impact
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("damage_indicator");  // entity hit
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");             // muzzle, fuse, mortar trail
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");    // bullet tracer
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("explosion_emitter"); // big blast
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");         // small blast
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123778_ = new SimpleParticleType("poof");
}

// Stand-in for Minecraft's SoundEvents (host, not served): only the sounds the welbefen mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11744_ = of("block.chain.hit");       // grenade bouncing off a block
    public static final SoundEvent f_12088_ = of("entity.snowball.throw"); // grenade thrown
    public static final SoundEvent f_12473_ = of("entity.tnt.primed");     // grenade fuse lit
    public static final SoundEvent f_12322_ = of("entity.player.death");   // soldier death
    public static final SoundEvent f_12323_ = of("entity.player.hurt");    // soldier hurt

    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation(name)); }
}

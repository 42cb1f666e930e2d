// Stand-in for Minecraft's MobEffects (host, not served): the effects the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19619_ = new MobEffect("glowing");
}

// Stand-in for Minecraft's MobEffectInstance (host, not served): an effect with its remaining time.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible;
    }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0, false, true); }
    public MobEffect m_19544_() { return effect; }
    /** Counts one tick down; false once run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) { return --duration > 0; }
}

// Stand-in for TACZ's EntityHurtByGunEvent (optional mod, not served): posted before a gun hit lands.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class EntityHurtByGunEvent extends Event {
    private final Entity hurtEntity;
    private final LivingEntity attacker;

    protected EntityHurtByGunEvent(Entity hurtEntity, LivingEntity attacker) {
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
    }

    public Entity getHurtEntity() { return hurtEntity; }

    public LivingEntity getAttacker() { return attacker; }

    /** Cancelling it stops the hit. */
    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity hurtEntity, LivingEntity attacker) { super(hurtEntity, attacker); }
    }
}

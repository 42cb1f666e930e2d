package com.welbefen.api.event;

import com.welbefen.item.GunType;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Fired when an entity fires a gun. Other mods can cancel the shot. */
@Cancelable
public class GunFireEvent extends Event {
    /**
     * The shooter may be any living entity, not only players or soldiers.
     */
    private final LivingEntity shooter;
    private final GunType gun;

    public GunFireEvent(LivingEntity shooter, GunType gun) {
        this.shooter = shooter;
        this.gun = gun;
    }

    public LivingEntity getShooter() { return shooter; }
    public GunType getGun() { return gun; }
}

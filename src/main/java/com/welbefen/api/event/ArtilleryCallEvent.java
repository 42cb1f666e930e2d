/*
 * Carries the caller, shell type and target of an artillery call. ArtilleryManager.call posts it
 * after the cooldown check, and when a listener cancels it that method returns false before any
 * cooldown is set or any shell is scheduled.
 */
package com.welbefen.api.event;

import com.welbefen.artillery.ArtilleryType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Fired when a player calls artillery. Other mods can cancel it. */
@Cancelable
public class ArtilleryCallEvent extends Event {
    private final ServerPlayer caller;
    private final ArtilleryType type;
    private final Vec3 target;

    public ArtilleryCallEvent(ServerPlayer caller, ArtilleryType type, Vec3 target) {
        this.caller = caller;
        this.type = type;
        this.target = target;
    }

    public ServerPlayer getCaller() { return caller; }
    public ArtilleryType getType() { return type; }
    public Vec3 getTarget() { return target; }
}

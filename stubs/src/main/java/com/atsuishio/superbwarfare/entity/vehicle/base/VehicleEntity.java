// Stand-in for Superb Warfare's VehicleEntity (optional mod, not served): seats, weapons and plain driving.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class VehicleEntity extends Entity {
    public enum VehicleType { TANK, APC, AA, CAR, BOAT, HELICOPTER }

    private final VehicleType type;
    private final int maxPassengers;
    private boolean forward, back, left, right, engineStart, engineStartOver;

    public VehicleEntity(EntityType<? extends VehicleEntity> entityType, Level level) {
        this(entityType, level, VehicleType.TANK, 4);
    }

    public VehicleEntity(EntityType<? extends VehicleEntity> entityType, Level level, VehicleType type, int maxPassengers) {
        super(entityType, level);
        this.type = type;
        this.maxPassengers = maxPassengers;
    }

    /** Seats in boarding order: seat 0 is the driver; -1 for an entity not aboard. */
    public int getSeatIndex(Entity rider) { return this.m_20197_().indexOf(rider); }

    public int getMaxPassengers() { return maxPassengers; }

    @Override
    protected boolean m_7310_(Entity passenger) { return this.m_20197_().size() < maxPassengers; }

    /** Armed types let any seated rider work the weapons. */
    public boolean canShoot(LivingEntity rider) {
        return (type == VehicleType.TANK || type == VehicleType.APC || type == VehicleType.AA) && getSeatIndex(rider) >= 0;
    }

    public VehicleType getVehicleType() { return type; }

    public void setForwardInputDown(boolean down) { forward = down; }

    public void setBackInputDown(boolean down) { back = down; }

    public void setLeftInputDown(boolean down) { left = down; }

    public void setRightInputDown(boolean down) { right = down; }

    public void setEngineStart(boolean on) { engineStart = on; }

    public void setEngineStartOver(boolean on) { engineStartOver = on; }

    /** With the engine on: right/left turn 4 degrees a tick, forward drives 0.25 and back 0.1 blocks a tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!engineStart || !engineStartOver) return;
        float yaw = this.m_146908_() + (right ? 4f : 0f) - (left ? 4f : 0f);
        this.m_146922_(yaw);
        double speed = (forward ? 0.25 : 0) - (back ? 0.1 : 0);
        double rad = Math.toRadians(yaw);
        if (speed != 0) this.m_6034_(this.m_20185_() - Math.sin(rad) * speed, this.m_20186_(), this.m_20189_() + Math.cos(rad) * speed);
    }
}

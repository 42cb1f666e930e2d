package com.welbefen.compat;

import com.welbefen.WelbeFen;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/**
 * Soft reflection bridge to Superb Warfare (superbwarfare). When the mod is
 * loaded, the VehicleEntity API is bound reflectively, so the build needs no
 * Superb Warfare jar; if the mod is absent or its API does not match, vehicle
 * support stays disabled.
 */
public final class SbwBridge {

    private static final String VEHICLE_CLASS =
            "com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity";

    /**
     * Null means not yet probed. Once set, the result is kept for the rest of the session.
     */
    private static Boolean ready;
    private static Class<?> vehicleClass;
    private static Method canShoot;
    private static Method seatIndex;
    private static Method maxPassengers;
    private static Method vehicleType;
    private static Method setForward;
    private static Method setBack;
    private static Method setLeft;
    private static Method setRight;
    private static Method setEngineStart;
    private static Method setEngineStartOver;

    private SbwBridge() {}

    private static boolean ready() {
        if (ready != null) return ready;
        // Set to false before probing, so a failed probe is final and is not retried on every
        // call.
        ready = false;
        if (!ModList.get().isLoaded("superbwarfare")) return false;
        try {
            // If any lookup fails partway, ready stays false. The half-filled fields are then
            // never invoked, because every caller goes through isVehicle.
            vehicleClass = Class.forName(VEHICLE_CLASS);
            canShoot = vehicleClass.getMethod("canShoot", LivingEntity.class);
            seatIndex = vehicleClass.getMethod("getSeatIndex", Entity.class);
            maxPassengers = vehicleClass.getMethod("getMaxPassengers");
            vehicleType = vehicleClass.getMethod("getVehicleType");
            setForward = vehicleClass.getMethod("setForwardInputDown", boolean.class);
            setBack = vehicleClass.getMethod("setBackInputDown", boolean.class);
            setLeft = vehicleClass.getMethod("setLeftInputDown", boolean.class);
            setRight = vehicleClass.getMethod("setRightInputDown", boolean.class);
            setEngineStart = vehicleClass.getMethod("setEngineStart", boolean.class);
            setEngineStartOver = vehicleClass.getMethod("setEngineStartOver", boolean.class);
            ready = true;
            WelbeFen.LOGGER.info("Superb Warfare detected: soldiers can board and drive its vehicles");
        } catch (ReflectiveOperationException | LinkageError e) {
            WelbeFen.LOGGER.warn("Superb Warfare found but its API is not compatible, vehicle support disabled: {}",
                    e.toString());
        }
        return ready;
    }

    /** True if this is a Superb Warfare vehicle entity. */
    public static boolean isVehicle(Entity e) {
        // Null-safe. Probing happens here lazily on the first use.
        return e != null && ready() && vehicleClass.isInstance(e);
    }

    /** VehicleEntity.canShoot(living) — permission to operate its weapons. */
    public static boolean canShoot(Entity vehicle, LivingEntity rider) {
        try {
            // The && stops the invoke for non-vehicles. RuntimeException also covers a null or
            // non-Boolean result failing the cast or unboxing.
            return isVehicle(vehicle) && (Boolean) canShoot.invoke(vehicle, rider);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /** Seat index of this passenger in the vehicle, or -1 if it cannot be determined. */
    public static int seatIndex(Entity vehicle, Entity rider) {
        try {
            // -1 is returned both for non-vehicles and for any reflective failure.
            return isVehicle(vehicle) ? (Integer) seatIndex.invoke(vehicle, rider) : -1;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    /** Total passenger capacity, or 0 if not a vehicle. */
    public static int maxPassengers(Entity vehicle) {
        try {
            return isVehicle(vehicle) ? (Integer) maxPassengers.invoke(vehicle) : 0;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    /** Whether the vehicle's type is one soldiers drive: tanks, APCs, air-defence,
     *  cars and boats. */
    public static boolean isDriveable(Entity vehicle) {
        try {
            if (!isVehicle(vehicle)) return false;
            // The enum is compared by constant name, so this class needs no compile-time link to
            // Superb Warfare's enum.
            String type = ((Enum<?>) vehicleType.invoke(vehicle)).name();
            return switch (type) {
                case "TANK", "APC", "AA", "CAR", "BOAT" -> true;
                default -> false;
            };
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /** Sets the driver's movement inputs on the vehicle; whenever any input is
     *  active the engine is switched on as well. */
    public static void drive(Entity vehicle, boolean forward, boolean back, boolean left, boolean right) {
        try {
            if (!isVehicle(vehicle)) return;
            // The engine is only ever switched on here, never off. With all inputs false, it is
            // left as it was.
            if (forward || back || left || right) {
                setEngineStart.invoke(vehicle, true);
                setEngineStartOver.invoke(vehicle, true);
            }
            // All four inputs are always written, so passing all false releases any previously
            // held input.
            setForward.invoke(vehicle, forward);
            setBack.invoke(vehicle, back);
            setLeft.invoke(vehicle, left);
            setRight.invoke(vehicle, right);
        } catch (ReflectiveOperationException | RuntimeException ignored) {}
    }
}

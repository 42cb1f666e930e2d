/*
 * Stands between soldier code and TACZ. isLoaded caches whether the mod is present, and the
 * guarded methods return neutral values when it is not, so TaczImpl and its TACZ classes are
 * touched only when TACZ is installed.
 */
package com.welbefen.compat;

import com.welbefen.entity.SoldierEntity;

import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

/**
 * Soft bridge to TACZ. TACZ classes are only referenced from TaczImpl, which
 * this class reaches into.
 */
public final class TaczBridge {

    private static Boolean loaded;

    private TaczBridge() {}

    public static boolean isLoaded() {
        // Checked once, then cached for the rest of the session.
        if (loaded == null) {
            loaded = ModList.get().isLoaded("tacz");
        }
        return loaded;
    }

    /** Registers the TACZ event listeners if TACZ is loaded. */
    public static void init() {
        if (isLoaded()) {
            TaczImpl.register();
        }
    }

    public static boolean isGun(ItemStack s) {
        // The TACZ check runs last, after the loaded test and the non-empty test.
        return isLoaded() && !s.m_41619_() && TaczImpl.isGun(s);
    }

    public static int ammo(ItemStack gun) {
        // Unlike isGun, createGun and gunIds, this does not check isLoaded itself; the same holds
        // for ammo, maxAmmo, setAmmo, draw and shoot, which are valid only when TACZ is present.
        return TaczImpl.ammo(gun);
    }

    public static int maxAmmo(ItemStack gun) {
        return TaczImpl.maxAmmo(gun);
    }

    public static void setAmmo(ItemStack gun, int n) {
        TaczImpl.setAmmo(gun, n);
    }

    public static void draw(SoldierEntity s) {
        TaczImpl.draw(s);
    }

    public static boolean shoot(SoldierEntity s, Vec3 aim, double spreadDegrees) {
        return TaczImpl.shoot(s, aim, spreadDegrees);
    }

    public static ItemStack createGun(ResourceLocation id) {
        return isLoaded() ? TaczImpl.createGun(id) : ItemStack.f_41583_;
    }

    public static Collection<ResourceLocation> gunIds() {
        return isLoaded() ? TaczImpl.gunIds() : List.of();
    }
}

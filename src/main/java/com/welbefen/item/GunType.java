/*
 * Fixed set of gun kinds, each holding built-in default stats and its ammo item. The def* fields
 * keep the constructor values, but the stat accessors read live values from SoldierConfig.GUNS
 * keyed by the constant and do not read those fields. The ammo item is resolved through a
 * supplier, and shotSound maps each constant to its sound.
 */
package com.welbefen.item;

import com.welbefen.config.SoldierConfig;
import com.welbefen.registry.ModItems;
import com.welbefen.registry.ModSounds;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

public enum GunType {
    /**
     * Argument order is id, damage, magazine, reload ticks, fire delay, range, spread, automatic,
     * ammo. PISTOL, for example, defaults to 6 damage, 12 rounds, a reload of 30 and a fire delay
     * of 5.
     */
    PISTOL("pistol", 6.0, 12, 30, 5, 40.0, 1.5, false, () -> ModItems.AMMO_9MM.get()),
    RIFLE("rifle", 9.0, 10, 50, 12, 80.0, 0.6, false, () -> ModItems.AMMO_762.get()),
    SMG("smg", 4.0, 30, 45, 2, 35.0, 3.0, true, () -> ModItems.AMMO_9MM.get());

    public final String id;
    public final double defDamage;
    public final int defMagazine;
    public final int defReload;
    public final int defFireDelay;
    public final double defRange;
    public final double defSpread;
    public final boolean automatic;
    /**
     * The supplier delays looking up the item until ammoItem() is called.
     */
    private final Supplier<Item> ammo;

    GunType(String id, double dmg, int mag, int reload, int delay, double range, double spread, boolean automatic, Supplier<Item> ammo) {
        this.id = id;
        this.defDamage = dmg;
        this.defMagazine = mag;
        this.defReload = reload;
        this.defFireDelay = delay;
        this.defRange = range;
        this.defSpread = spread;
        this.automatic = automatic;
        this.ammo = ammo;
    }

    public double damage() {
        return SoldierConfig.GUNS.get(this).damage.get();
    }

    public int magazine() {
        return SoldierConfig.GUNS.get(this).magazine.get();
    }

    public int reloadTicks() {
        return SoldierConfig.GUNS.get(this).reloadTicks.get();
    }

    public int fireDelay() {
        return SoldierConfig.GUNS.get(this).fireDelay.get();
    }

    public double range() {
        return SoldierConfig.GUNS.get(this).range.get();
    }

    public double spread() {
        return SoldierConfig.GUNS.get(this).spread.get();
    }

    public Item ammoItem() {
        return ammo.get();
    }

    public SoundEvent shotSound() {
        return switch (this) {
            case PISTOL -> ModSounds.GUN_PISTOL.get();
            case RIFLE -> ModSounds.GUN_RIFLE.get();
            case SMG -> ModSounds.GUN_SMG.get();
        };
    }
}

// Stand-in for TACZ's GunItemBuilder (optional mod, not served): builds a gun stack of an id.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.item.ModernKineticGunItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Collects an id, ammo count and barrel flag; build() writes them onto a stack of the shared gun
 * item.
 */
public final class GunItemBuilder {
    private ResourceLocation id;
    private int ammo;
    private boolean inBarrel;

    private GunItemBuilder() {}

    public static GunItemBuilder create() { return new GunItemBuilder(); }

    public GunItemBuilder setId(ResourceLocation id) { this.id = id; return this; }

    public GunItemBuilder setAmmoCount(int ammo) { this.ammo = ammo; return this; }

    public GunItemBuilder setAmmoInBarrel(boolean inBarrel) { this.inBarrel = inBarrel; return this; }

    public ItemStack build() {
        ModernKineticGunItem gun = ModernKineticGunItem.INSTANCE;
        ItemStack s = new ItemStack(gun);
        gun.setGunId(s, id);
        gun.setCurrentAmmoCount(s, ammo);
        gun.setBulletInBarrel(s, inBarrel);
        return s;
    }
}

// Stand-in for TACZ's IGun (optional mod, not served): gun id, magazine and barrel state on the stack's tag.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    default ResourceLocation getGunId(ItemStack gun) {
        // A stack with no tag gives null here, where TACZ returns its empty gun id.
        return gun.m_41782_() ? ResourceLocation.m_135820_(gun.m_41783_().m_128461_("GunId")) : null;
    }

    default void setGunId(ItemStack gun, ResourceLocation id) { gun.m_41784_().m_128359_("GunId", id.toString()); }

    default int getCurrentAmmoCount(ItemStack gun) {
        return gun.m_41782_() ? gun.m_41783_().m_128451_("GunCurrentAmmoCount") : 0;
    }

    default void setCurrentAmmoCount(ItemStack gun, int n) {
        gun.m_41784_().m_128405_("GunCurrentAmmoCount", Math.max(0, n));
    }

    default boolean hasBulletInBarrel(ItemStack gun) {
        return gun.m_41782_() && gun.m_41783_().m_128471_("HasBulletInBarrel");
    }

    default void setBulletInBarrel(ItemStack gun, boolean loaded) {
        gun.m_41784_().m_128379_("HasBulletInBarrel", loaded);
    }
}

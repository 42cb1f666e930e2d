/*
 * Soldier loadouts, each naming the item its soldier carries in the main hand; UNARMED carries
 * nothing. The weapon is held as a supplier, so the registry is read only when createMainHand
 * builds a fresh stack, which fills guns to a full magazine. id and byId convert to and from the
 * lowercase name.
 */
package com.welbefen.entity;

import com.welbefen.item.GunItem;
import com.welbefen.registry.ModItems;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public enum Loadout {
    RIFLEMAN(() -> ModItems.RIFLE.get()),
    PISTOLEER(() -> ModItems.PISTOL.get()),
    GUNNER(() -> ModItems.SMG.get()),
    KNIFEMAN(() -> ModItems.KNIFE.get()),
    MACHETE(() -> ModItems.MACHETE.get()),
    UNARMED(null);

    private final Supplier<Item> weapon;

    Loadout(Supplier<Item> weapon) {
        this.weapon = weapon;
    }

    public String id() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    public ItemStack createMainHand() {
        if (weapon == null) {
            return ItemStack.f_41583_;
        }
        ItemStack s = new ItemStack(weapon.get());
        if (s.m_41720_() instanceof GunItem g) {
            GunItem.setAmmo(s, g.type().magazine());
        }
        return s;
    }

    public static Loadout byId(String s) {
        for (Loadout l : values()) {
            if (l.id().equalsIgnoreCase(s)) {
                return l;
            }
        }
        return null;
    }
}

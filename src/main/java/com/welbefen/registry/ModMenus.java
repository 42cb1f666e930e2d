/*
 * Registers the single container menu type for soldiers in the welbefen namespace.
 */
package com.welbefen.registry;

import com.welbefen.menu.SoldierMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Container menu types. */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "welbefen");

    /**
     * IForgeMenuType.create takes a factory that also reads a network buffer, so
     * SoldierMenu::fromNetwork builds the menu on the client from data sent when the menu opens.
     */
    public static final RegistryObject<MenuType<SoldierMenu>> SOLDIER =
        MENUS.register("soldier", () -> IForgeMenuType.create(SoldierMenu::fromNetwork));

    private ModMenus() {}
}

// Stand-in for Minecraft's MenuScreens (host, not served): screen constructors per menu type; open() builds and shows one.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(M menu, Inventory inv, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> ctor) {
        SCREENS.put(type, ctor);
    }

    /** Host: builds the screen registered for the type and shows it. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void open(MenuType<M> type, M menu, Inventory inv, Component title) {
        ScreenConstructor<M, ?> ctor = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (ctor != null) Minecraft.m_91087_().m_91152_(ctor.m_96214_(menu, inv, title));
    }
}

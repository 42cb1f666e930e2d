// Stand-in for Minecraft's InventoryScreen (host, not served): only the static entity preview the welbefen mod calls (draws nothing).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    public static void m_274545_(GuiGraphics g, int x, int y, int size, float lookX, float lookY, LivingEntity entity) {}
}

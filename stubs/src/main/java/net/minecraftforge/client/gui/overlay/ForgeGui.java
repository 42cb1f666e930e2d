// Stand-in for Forge's ForgeGui (host, not served): the HUD handed to overlays; the mod reads nothing from it.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}

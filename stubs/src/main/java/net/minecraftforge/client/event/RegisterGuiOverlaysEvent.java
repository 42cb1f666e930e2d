// Stand-in for Forge's RegisterGuiOverlaysEvent (host, not served): keeps registered HUD overlays for the host.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /** Host view: overlays by id, drawn in this order (above all). */
    public static final Map<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    public void registerAboveAll(String id, IGuiOverlay overlay) { OVERLAYS.put(id, overlay); }
}

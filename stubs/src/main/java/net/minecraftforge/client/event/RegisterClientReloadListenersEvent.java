// Stand-in for Forge's RegisterClientReloadListenersEvent (host, not served): keeps client reload listeners for the host.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    /** Host view: listeners to call on a client resource reload. */
    public static final List<ResourceManagerReloadListener> LISTENERS = new ArrayList<>();

    public void registerReloadListener(ResourceManagerReloadListener listener) { LISTENERS.add(listener); }
}

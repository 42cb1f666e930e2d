// Stand-in for Forge's RegisterKeyMappingsEvent (host, not served): keeps registered key mappings for the host.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Host view: registered key mappings in order. */
    public static final List<KeyMapping> KEYS = new ArrayList<>();

    public void register(KeyMapping key) { if (!KEYS.contains(key)) KEYS.add(key); }
}

// Stand-in for Forge's RegisterEvent (host, not served): the host posts it on the mod bus; deferred registers fill then.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}

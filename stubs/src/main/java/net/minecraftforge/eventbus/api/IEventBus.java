// Stand-in for Forge's IEventBus (host, not served): register listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Takes the static @SubscribeEvent methods of a class (or instance methods of an object). */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls the listeners of the event's type; true when a @Cancelable event was cancelled. */
    boolean post(Event event);
}

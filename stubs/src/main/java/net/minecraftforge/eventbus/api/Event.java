// Stand-in for Forge's Event (host, not served): base of every posted event, with cancelling.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) throw new IllegalArgumentException("Not cancelable: " + getClass().getName());
        canceled = cancel;
    }
}

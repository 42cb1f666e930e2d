// Stand-in for Forge's NetworkEvent (host, not served): the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The server player who sent a server-bound message; null for client-bound ones. */
        public ServerPlayer getSender() { return sender; }

        /** The host runs both sides on one thread, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

    }
}

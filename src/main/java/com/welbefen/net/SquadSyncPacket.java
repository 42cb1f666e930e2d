/*
 * Server-to-client copy of the receiving player's squad mask. The handler queues the work, and
 * only on the client dist does it store the mask in ClientSquads.mask.
 */
package com.welbefen.net;

import com.welbefen.client.ClientSquads;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** The server's squad mask for the receiving player. */
public record SquadSyncPacket(int mask) {
    public static void encode(SquadSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.mask);
    }

    public static SquadSyncPacket decode(FriendlyByteBuf buf) {
        return new SquadSyncPacket(buf.m_130242_());
    }

    public static void handle(SquadSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The supplier-of-runnable form keeps ClientSquads unreferenced until the client check
        // passes, so a server dist never loads that class.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientSquads.mask = msg.mask));
        c.setPacketHandled(true);
    }
}

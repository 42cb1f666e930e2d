/*
 * Carries three integers, type, remaining and total, from server to client and hands them to
 * ClientArtillery.set on the client's work queue.
 */
package com.welbefen.net;

import com.welbefen.client.ClientArtillery;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ArtilleryStatePacket(int type, int remaining, int total) {
    public static void encode(ArtilleryStatePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.type);
        buf.m_130130_(msg.remaining);
        buf.m_130130_(msg.total);
    }

    public static ArtilleryStatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads follow the write order of type,
        // remaining, total.
        return new ArtilleryStatePacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(ArtilleryStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The set call runs only on the client dist, so a dedicated server that handles this does
        // nothing.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientArtillery.set(msg.type, msg.remaining, msg.total)));
        c.setPacketHandled(true);
    }
}

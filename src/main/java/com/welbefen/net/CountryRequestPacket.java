/*
 * Empty client-to-server request for a countries snapshot. The handler runs on the network
 * context's work queue and asks CountryMenuService to send the snapshot to the player who sent the
 * packet.
 */
package com.welbefen.net;

import com.welbefen.faction.CountryMenuService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Asks the server for a countries snapshot; it carries no fields. */
public record CountryRequestPacket() {
    /**
     * Nothing is written, so decode reads nothing and builds a fresh instance.
     */
    public static void encode(CountryRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static CountryRequestPacket decode(FriendlyByteBuf buf) {
        return new CountryRequestPacket();
    }

    public static void handle(CountryRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            // A null sender leaves no player to answer, so nothing is sent.
            if (player != null) {
                CountryMenuService.sendSnapshot(player);
            }
        });
        // The packet is marked handled at once; the queued lambda runs later.
        c.setPacketHandled(true);
    }
}

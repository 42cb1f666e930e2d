/*
 * Sends one country menu action to the server: an action code, two strings and a number. The
 * server passes them to CountryMenuService.handle on its work queue.
 */
package com.welbefen.net;

import com.welbefen.faction.CountryMenuService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CountryActionPacket(int action, String a, String b, int n) {
    public static void encode(CountryActionPacket packet, FriendlyByteBuf buf) {
        // The action goes out as a single byte and is read back signed, so only codes from -128 to
        // 127 arrive unchanged.
        buf.writeByte(packet.action);
        buf.m_130072_(packet.a, 32);
        // Both strings use the limit 32 on write and on read; change the two sides together.
        buf.m_130072_(packet.b, 32);
        buf.m_130130_(packet.n);
    }

    public static CountryActionPacket decode(FriendlyByteBuf buf) {
        return new CountryActionPacket(buf.readByte(), buf.m_130136_(32), buf.m_130136_(32), buf.m_130242_());
    }

    public static void handle(CountryActionPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player is dropped without any reply.
            if (player != null) {
                CountryMenuService.handle(player, packet.action, packet.a, packet.b, packet.n);
            }
        });
        context.setPacketHandled(true);
    }
}

/*
 * Sends a soldier order from a client as the index of a SoldierCommand value; the server then
 * issues that command for the sending player through OrderService.
 */
package com.welbefen.net;

import com.welbefen.entity.OrderService;
import com.welbefen.entity.SoldierCommand;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record OrderPacket(int command) {
    public static void encode(OrderPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.command);
    }

    public static OrderPacket decode(FriendlyByteBuf buf) {
        return new OrderPacket(buf.m_130242_());
    }

    public static void handle(OrderPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            SoldierCommand[] all = SoldierCommand.values();
            // The index is checked against the enum's length before the lookup: with five values,
            // only 0 to 4 would be used. An out-of-range index or a missing sender is ignored.
            if (player != null && msg.command >= 0 && msg.command < all.length) {
                OrderService.issue(player, all[msg.command]);
            }
        });
        c.setPacketHandled(true);
    }
}

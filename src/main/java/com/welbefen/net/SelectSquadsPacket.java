/*
 * Carries the squad bit mask a client picked to the server, where the handler stores it for the
 * sending player through SquadSelection on the work queue. Encode writes the one int field and
 * decode reads it back in the same way.
 */
package com.welbefen.net;

import com.welbefen.entity.SquadSelection;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** The squads the sender selected in the radial menu, as a bit mask. */
public record SelectSquadsPacket(int mask) {
    public static void encode(SelectSquadsPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.mask);
    }

    public static SelectSquadsPacket decode(FriendlyByteBuf buf) {
        return new SelectSquadsPacket(buf.m_130242_());
    }

    public static void handle(SelectSquadsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player != null) {
                // Bit n set means squad n is selected, and -1, with all bits set, stands for All.
                SquadSelection.set(player, msg.mask);
            }
        });
        c.setPacketHandled(true);
    }
}

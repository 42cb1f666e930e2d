/*
 * Asks the server to put one soldier, given by entity id, into a squad number. The server applies
 * it only after checking the sender, the squad range, the soldier's distance and its ownership.
 */
package com.welbefen.net;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SquadSelection;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public record SetSquadPacket(int entityId, int squad) {
    public static void encode(SetSquadPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.squad);
    }

    public static SetSquadPacket decode(FriendlyByteBuf buf) {
        return new SetSquadPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SetSquadPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            // Squad numbers from 0 to MAX_SQUAD inclusive are accepted, and this check runs before
            // any entity lookup.
            if (player == null || msg.squad < 0 || msg.squad > SquadSelection.MAX_SQUAD) {
                return;
            }
            Entity e = player.m_9236_().m_6815_(msg.entityId);
            // The entity must be a SoldierEntity in the sender's level, its m_20280_ value against
            // the player must be below 100.0 and the sender must own it; otherwise the request is
            // dropped silently.
            if (e instanceof SoldierEntity soldier
                    && soldier.m_20280_(player) < 100.0
                    && soldier.isOwner(player)) {
                soldier.setSquad(msg.squad);
            }
        });
        c.setPacketHandled(true);
    }
}

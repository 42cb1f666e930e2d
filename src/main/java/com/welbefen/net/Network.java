/*
 * Creates the mod's single channel and registers eight message types on it, each with its encoder,
 * decoder, handler and allowed direction. init must run before any of these packets is sent or
 * received, because a packet class gets its id only there.
 */
package com.welbefen.net;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network {
    /**
     * Client and server accept each other only when their VERSION strings are equal, so any change
     * to a message layout needs a new value here.
     */
    private static final String VERSION = "4";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("welbefen", "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    private Network() {
    }

    /**
     * The ids 0 to 7 are given explicitly, and SetSquadPacket takes id 3 last, so the order of
     * registration does not decide ids. Each id must stay unique and be the same on both sides.
     */
    public static void init() {
        // Five messages go to the server; SquadSyncPacket, ArtilleryStatePacket and
        // CountrySnapshotPacket go to the client. The direction argument limits which way each may
        // travel.
        CHANNEL.registerMessage(0, OrderPacket.class, OrderPacket::encode, OrderPacket::decode,
                OrderPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, SelectSquadsPacket.class, SelectSquadsPacket::encode,
                SelectSquadsPacket::decode, SelectSquadsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(2, SquadSyncPacket.class, SquadSyncPacket::encode,
                SquadSyncPacket::decode, SquadSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(4, ArtilleryStatePacket.class, ArtilleryStatePacket::encode,
                ArtilleryStatePacket::decode, ArtilleryStatePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(5, CountryRequestPacket.class, CountryRequestPacket::encode,
                CountryRequestPacket::decode, CountryRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(6, CountryActionPacket.class, CountryActionPacket::encode,
                CountryActionPacket::decode, CountryActionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(7, CountrySnapshotPacket.class, CountrySnapshotPacket::encode,
                CountrySnapshotPacket::decode, CountrySnapshotPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(3, SetSquadPacket.class, SetSquadPacket::encode,
                SetSquadPacket::decode, SetSquadPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}

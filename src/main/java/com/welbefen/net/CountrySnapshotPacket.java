/*
 * Serialises a full view of the country state for one client: three permission flags, the player's
 * own country id, a default relation, every country entry, the relation pairs and two lists of
 * ids. The handler passes the decoded snapshot to ClientCountries.apply on the client. encode and
 * decode must walk the fields in exactly the same order, and each list is written as a count
 * followed by its items.
 */
package com.welbefen.net;

import com.welbefen.client.ClientCountries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CountrySnapshotPacket(boolean op, boolean canChoose, boolean canDeclare, String mine,
        int defaultRelation, List<Entry> countries, List<Pair> relations, List<String> incoming, List<String> outgoing) {
    public record Entry(String id, String name, int color, int soldiers) {
    }

    public record Pair(String a, String b, int relation) {
    }

    public static void encode(CountrySnapshotPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.op);
        buf.writeBoolean(packet.canChoose);
        buf.writeBoolean(packet.canDeclare);
        // Ids use a limit of 32 throughout while country names allow 96; a limit changed in encode
        // must change in decode too.
        buf.m_130072_(packet.mine, 32);
        // defaultRelation and each pair's relation travel as one signed byte, so only values from
        // -128 to 127 round-trip.
        buf.writeByte(packet.defaultRelation);
        buf.m_130130_(packet.countries.size());
        for (Entry country : packet.countries) {
            buf.m_130072_(country.id, 32);
            buf.m_130072_(country.name, 96);
            // color is written as a fixed four-byte int, so any packed value, including negative
            // ones, comes back intact.
            buf.writeInt(country.color);
            buf.m_130130_(country.soldiers);
        }
        buf.m_130130_(packet.relations.size());
        for (Pair relation : packet.relations) {
            buf.m_130072_(relation.a, 32);
            buf.m_130072_(relation.b, 32);
            buf.writeByte(relation.relation);
        }
        buf.m_130130_(packet.incoming.size());
        for (String id : packet.incoming) {
            buf.m_130072_(id, 32);
        }
        buf.m_130130_(packet.outgoing.size());
        for (String id : packet.outgoing) {
            buf.m_130072_(id, 32);
        }
    }

    public static CountrySnapshotPacket decode(FriendlyByteBuf buf) {
        boolean op = buf.readBoolean();
        boolean canChoose = buf.readBoolean();
        boolean canDeclare = buf.readBoolean();
        String mine = buf.m_130136_(32);
        int defaultRelation = buf.readByte();
        int entryCount = buf.m_130242_();
        // The count read from the buffer presizes the list; a count of zero gives an empty list
        // and no further reads.
        List<Entry> countries = new ArrayList<>(entryCount);
        for (int i = 0; i < entryCount; i++) {
            countries.add(new Entry(buf.m_130136_(32), buf.m_130136_(96), buf.readInt(), buf.m_130242_()));
        }
        int pairCount = buf.m_130242_();
        List<Pair> relations = new ArrayList<>(pairCount);
        for (int i = 0; i < pairCount; i++) {
            relations.add(new Pair(buf.m_130136_(32), buf.m_130136_(32), buf.readByte()));
        }
        List<String> incoming = new ArrayList<>();
        List<String> outgoing = new ArrayList<>();
        // Here the count is read once as the loop start and counted down, which reads as many ids
        // as the write loop sent.
        for (int i = buf.m_130242_(); i > 0; i--) {
            incoming.add(buf.m_130136_(32));
        }
        for (int i = buf.m_130242_(); i > 0; i--) {
            outgoing.add(buf.m_130136_(32));
        }
        return new CountrySnapshotPacket(op, canChoose, canDeclare, mine, defaultRelation, countries, relations,
                incoming, outgoing);
    }

    public static void handle(CountrySnapshotPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Applying the snapshot only on the client dist keeps the ClientCountries call out of
        // server execution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientCountries.apply(packet)));
        context.setPacketHandled(true);
    }
}

/*
 * Holds the client's copy of the latest country snapshot in static fields. apply overwrites every
 * field and rebuilds the pair relation map, then asks an open CountriesScreen to refresh. relation
 * and find answer only from that copy.
 */
package com.welbefen.client;

import com.welbefen.net.CountrySnapshotPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/** Client mirror of the countries snapshot. */
public final class ClientCountries {

    private ClientCountries() {}

    public static boolean loaded;
    public static boolean op;
    public static boolean canChoose;
    public static boolean canDeclare;
    public static String mine = "";
    public static int defaultRelation = 1;
    public static List<CountrySnapshotPacket.Entry> countries = new ArrayList<>();
    public static List<String> incoming = new ArrayList<>();
    public static List<String> outgoing = new ArrayList<>();
    private static final Map<String, Integer> RELATIONS = new HashMap<>();

    public static void apply(CountrySnapshotPacket p) {
        loaded = true;
        op = p.op();
        canChoose = p.canChoose();
        canDeclare = p.canDeclare();
        mine = p.mine();
        defaultRelation = p.defaultRelation();
        countries = p.countries();
        incoming = p.incoming();
        outgoing = p.outgoing();
        // Cleared first so that pairs missing from the new snapshot fall back to defaultRelation
        // instead of keeping old values.
        RELATIONS.clear();
        for (CountrySnapshotPacket.Pair pr : p.relations()) {
            RELATIONS.put(key(pr.a(), pr.b()), pr.relation());
        }
        if (Minecraft.m_91087_().f_91080_ instanceof CountriesScreen s) s.onData();
    }

    private static String key(String a, String b) {
        // Orders the two ids so both directions share one key; ("fr", "de") and ("de", "fr") both
        // give "de|fr", which makes relations symmetric.
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** Relation {@code a -> b}; {@code -1} when they are the same country. */
    public static int relation(String a, String b) {
        // An empty id means no country, so it gets the default rather than -1, even when both ids
        // are empty.
        if (a.isEmpty() || b.isEmpty()) return defaultRelation;
        if (a.equals(b)) return -1;
        return RELATIONS.getOrDefault(key(a, b), defaultRelation);
    }

    public static CountrySnapshotPacket.Entry find(String id) {
        for (CountrySnapshotPacket.Entry e : countries) {
            if (e.id().equals(id)) return e;
        }
        return null;
    }
}

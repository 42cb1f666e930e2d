package com.welbefen.faction;

import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Recruiting;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.net.CountrySnapshotPacket;
import com.welbefen.net.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * The server-authoritative backend of the country menu.
 *
 * <p>One entry point ({@link #handle}) for every menu action, so the GUI never manipulates
 * state directly. Permission lives HERE, explicitly (operator / allow-declare / allow-own).
 */
public final class CountryMenuService {

    /**
     * Action codes arrive in handle as plain ints. Any other value falls to the empty default
     * branch.
     */
    public static final int SET_COUNTRY = 0, SET_RELATION = 1, SPAWN = 2, ACCEPT = 3, DECLINE = 4;

    private CountryMenuService() {}

    /** May {@code p} pick / switch their country? Operators always may. */
    public static boolean canChoose(ServerPlayer p) {
        // A non-operator may pick only while the config allows it and they have no country yet.
        // They can join once but not switch.
        return p.m_20310_(2)
                || (SoldierConfig.PLAYERS_CHOOSE_COUNTRY.get()
                    && FactionManager.countryOf(p).isEmpty());
    }

    /** May {@code p} touch the matrix around {@code a}/{@code b}? */
    private static boolean canTouchRelation(ServerPlayer p, String a, String b) {
        // Non-operators may only change pairs that include their own country, and only while war
        // declaration is enabled.
        if (p.m_20310_(2)) return true;
        String own = FactionManager.countryOf(p);
        return SoldierConfig.PLAYERS_DECLARE_WAR.get() && !own.isEmpty()
                && (own.equals(a) || own.equals(b));
    }

    /** Send a full state snapshot to one player. */
    public static void sendSnapshot(ServerPlayer p) {
        MinecraftServer server = p.m_20194_();
        FactionManager fm = FactionManager.get();

        Map<String, Integer> soldiers = new HashMap<>();
        // Soldiers are counted across every level. Ids not in the country list are counted but
        // never sent, and listed countries without soldiers get 0.
        for (ServerLevel lvl : server.m_129785_())
            for (Entity e : lvl.m_8583_())
                if (e instanceof SoldierEntity s && !s.getFaction().isEmpty())
                    soldiers.merge(s.getFaction(), 1, Integer::sum);

        List<CountrySnapshotPacket.Entry> entries = new ArrayList<>();
        for (FactionManager.Country c : fm.countries())
            entries.add(new CountrySnapshotPacket.Entry(c.id(), c.displayName(), c.color(),
                    soldiers.getOrDefault(c.id(), 0)));

        List<CountrySnapshotPacket.Pair> pairs = new ArrayList<>();
        // Relations are sent as enum ordinals, so both ends must share the order of Relation's
        // constants.
        for (FactionManager.RelPair rp : fm.explicitRelations())
            pairs.add(new CountrySnapshotPacket.Pair(rp.a(), rp.b(), rp.relation().ordinal()));

        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                new CountrySnapshotPacket(
                        p.m_20310_(2),
                        canChoose(p),
                        p.m_20310_(2) || SoldierConfig.PLAYERS_DECLARE_WAR.get(),
                        FactionManager.countryOf(p),
                        fm.defaultRelation().ordinal(),
                        entries,
                        pairs,
                        Diplomacy.incoming(FactionManager.countryOf(p)),
                        Diplomacy.outgoing(FactionManager.countryOf(p))));
    }

    /**
     * Apply a menu action. ALL permission checks are here, never trusted from the client.
     */
    public static void handle(ServerPlayer p, int action, String a, String b, int value) {
        FactionManager fm = FactionManager.get();

        // A rejected action returns straight out of handle and skips the resync at the end. The
        // break in the alliance path does not skip it.
        switch (action) {
            case SET_COUNTRY -> {
                if (!canChoose(p)) return;
                // An empty id is allowed and clears the player's country.
                if (!a.isEmpty() && !fm.exists(a)) return;
                PlayerCountries.get(p.m_20194_()).set(p.m_20148_(), a);
                p.m_213846_(Component.m_237110_("cmd.welbefen.country_set",
                        p.m_5446_(), fm.displayName(a)));
            }
            case SET_RELATION -> {
                if (!fm.exists(a) || !fm.exists(b) || a.equals(b)) return;
                // Keeps value within 0..2 before it indexes Relation.values().
                if (value < 0 || value > 2) return;
                if (!canTouchRelation(p, a, b)) return;

                Relation rel = Relation.values()[value];
                String own = FactionManager.countryOf(p);
                if (rel == Relation.ALLY) {
                    // Alliances must be consented: the offer goes to the OTHER country's
                    // members, who accept/decline within the configured window. Only an
                    // operator deciding between two countries other than their own sets
                    // the alliance directly.
                    if (!p.m_20310_(2) || a.equals(own) || b.equals(own)) {
                        // Here own is always a or b: canTouchRelation ensures it for
                        // non-operators, and the condition above ensures it for operators. So the
                        // offer goes from own to the other one.
                        String other = a.equals(own) ? b : a;
                        // If the pair is already allied, propose returns false and nothing else
                        // happens here.
                        Diplomacy.propose(p.m_20194_(), p, own.equals(a) ? a : b, other);
                        break; // the counterpart gets an offer; members are told
                    }
                }
                fm.setRelation(a, b, rel);
                // Anything other than ALLY or ENEMY uses the neutral-pact message.
                String key = switch (rel) {
                    case ALLY -> "msg.welbefen.alliance";
                    case ENEMY -> "msg.welbefen.war_declared";
                    default -> "msg.welbefen.neutral_pact";
                };
                p.m_20194_().m_6846_().m_240416_(
                        Component.m_237110_(key, fm.displayName(a), fm.displayName(b)),
                        false);
            }
            case SPAWN -> {
                if (!p.m_20310_(2) || !fm.exists(a)) return;
                // The count is clamped to 1..200, so 0 becomes 1 and 500 becomes 200. The control
                // flag is true only for the exact string "controlled".
                var r = Recruiting.spawn(p,
                        Math.max(1, Math.min(value, 200)), a,
                        "controlled".equals(b)); // field 'b' overloaded as control flag
                p.m_5661_(Component.m_237110_(r.owned()
                        ? "cmd.welbefen.spawned" : "cmd.welbefen.spawned_independent",
                        r.spawned(), fm.displayName(a)), true);
            }
            case ACCEPT -> Diplomacy.accept(p.m_20194_(), p, a);
            case DECLINE -> Diplomacy.decline(p.m_20194_(), p, a);
            default -> { }
        }
        // Reached after every accepted action, so the menu reflects server state even when nothing
        // changed.
        sendSnapshot(p);
    }
}

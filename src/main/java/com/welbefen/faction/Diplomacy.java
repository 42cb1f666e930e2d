package com.welbefen.faction;

import com.welbefen.config.SoldierConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The player alliance handshake.
 *
 * <p>An alliance offer is recorded here and ONLY takes effect when the counterpart's
 * members accept it inside the configurable window — from then on it is an ordinary
 * symmetric relation, i.e. it can be broken by hand (set NEUTRAL/ENEMY) like any other
 * pact.
 *
 * <p>Pending proposals live in memory only (server lifetime). Flow:
 * propose → counterpart members are notified with clickable accept/decline →
 * accept sets ALLY, re-propose directly from the other side also concludes (mutual).
 */
public final class Diplomacy {

    /** key "proposer|target" → expiry (epoch millis). */
    private static final Map<String, Long> PENDING = new HashMap<>();

    private Diplomacy() {}

    /**
     * Country ids match [a-z0-9_-], so they never contain '|' and split always yields proposer
     * then target.
     */
    private static String key(String a, String b) { return a + "|" + b; }

    private static void prune() {
        // Expiry is lazy: nothing runs on a timer, and stale offers only vanish when a query calls
        // this.
        long now = System.currentTimeMillis();
        PENDING.values().removeIf(exp -> exp < now);
    }

    public static boolean hasProposal(String from, String to) {
        prune();
        return PENDING.containsKey(key(from, to));
    }

    /** Countries that proposed to {@code country} (for the menu). */
    public static List<String> incoming(String country) {
        prune();
        List<String> out = new ArrayList<>();
        for (String k : PENDING.keySet()) {
            String[] p = k.split("\\|");
            if (p[1].equals(country)) out.add(p[0]);
        }
        return out;
    }

    /** Countries {@code country} proposed to (for the menu). */
    public static List<String> outgoing(String country) {
        prune();
        List<String> out = new ArrayList<>();
        for (String k : PENDING.keySet()) {
            String[] p = k.split("\\|");
            if (p[0].equals(country)) out.add(p[1]);
        }
        return out;
    }

    /**
     * Offer an alliance from {@code proposer} (the {@code from} country) to {@code to}.
     * If {@code to} already proposed to {@code from}, the alliance is concluded immediately.
     */
    public static boolean propose(MinecraftServer server, ServerPlayer proposer, String from, String to) {
        FactionManager fm = FactionManager.get();
        if (!fm.exists(from) || !fm.exists(to) || from.equals(to)) return false;
        if (fm.relation(from, to) == Relation.ALLY) return false;

        // Checked before storing, so a counter-offer concludes the alliance instead of leaving two
        // opposite entries.
        if (hasProposal(to, from)) { // mutual → conclude immediately
            conclude(server, from, to);
            return true;
        }

        long minutes = SoldierConfig.PROPOSAL_MINUTES.get();
        // The long factor keeps the product in long arithmetic: 5 minutes gives now + 300000 ms.
        // Proposing the same pair again overwrites the expiry and notifies again.
        PENDING.put(key(from, to), System.currentTimeMillis() + minutes * 60_000L);

        int notified = 0;
        for (ServerPlayer m : server.m_6846_().m_11314_()) {
            // Only online members of the target country are told. The offer is stored even if none
            // are online.
            if (!FactionManager.countryOf(m).equals(to)) continue;
            // The buttons carry the proposing country's id, which comes back as from in accept or
            // decline.
            var accept = Component.m_237115_("msg.welbefen.btn_accept")
                    .m_130938_(st -> st.m_131140_(ChatFormatting.GREEN).m_131136_(true)
                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/soldier diplomacy accept " + from)));
            var decline = Component.m_237115_("msg.welbefen.btn_decline")
                    .m_130938_(st -> st.m_131140_(ChatFormatting.RED).m_131136_(true)
                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/soldier diplomacy decline " + from)));
            m.m_213846_(Component.m_237110_("msg.welbefen.alliance_offer",
                            fm.displayName(from), minutes)
                    .m_7220_(Component.m_237113_(" ")).m_7220_(accept)
                    .m_7220_(Component.m_237113_("  ")).m_7220_(decline));
            notified++;
        }
        proposer.m_213846_(Component.m_237110_(
                notified > 0 ? "msg.welbefen.alliance_sent" : "msg.welbefen.alliance_sent_nobody",
                fm.displayName(to), minutes));
        return true;
    }

    /** Accept the pending offer from {@code from}; {@code acceptor} speaks for {@code to}. */
    public static void accept(MinecraftServer server, ServerPlayer acceptor, String from) {
        // The accepting side is the acceptor's own country, never a supplied id, so an offer can
        // only be accepted for the country it was sent to.
        String to = FactionManager.countryOf(acceptor);
        if (!acceptor.m_20310_(2) && to.isEmpty()) return;
        if (!hasProposal(from, to)) {
            acceptor.m_213846_(Component.m_237115_("msg.welbefen.no_proposal"));
            return;
        }
        conclude(server, from, to);
    }

    /** Decline the pending offer from {@code from}. */
    public static void decline(MinecraftServer server, ServerPlayer decliner, String from) {
        String to = FactionManager.countryOf(decliner);
        if (!hasProposal(from, to)) {
            decliner.m_213846_(Component.m_237115_("msg.welbefen.no_proposal"));
            return;
        }
        // Only this direction is removed, and an offer the other way stays pending.
        PENDING.remove(key(from, to));
        FactionManager fm = FactionManager.get();
        decliner.m_213846_(
                Component.m_237110_("msg.welbefen.alliance_declined_you", fm.displayName(from)));
        for (ServerPlayer m : server.m_6846_().m_11314_())
            if (FactionManager.countryOf(m).equals(from))
                m.m_213846_(Component.m_237110_(
                        "msg.welbefen.alliance_declined", fm.displayName(to)));
    }

    private static void conclude(MinecraftServer server, String a, String b) {
        // Both directions are removed, so a mutual pair leaves no leftover entry once the alliance
        // is set.
        PENDING.remove(key(a, b));
        PENDING.remove(key(b, a));
        FactionManager fm = FactionManager.get();
        fm.setRelation(a, b, Relation.ALLY);
        server.m_6846_().m_240416_(
                Component.m_237110_("msg.welbefen.alliance", fm.displayName(a), fm.displayName(b)),
                false);
    }

    /**
     * Drops every pending offer. Offers are held only in this map.
     */
    public static void clear() { PENDING.clear(); }
}

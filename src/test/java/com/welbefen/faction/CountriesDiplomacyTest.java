/*
 * Drives the alliance handshake through CountryMenuService and chat commands, with the host player
 * in country us, Bob in de and Carl in fr. Each test sends an offer with offer, then checks the
 * chat text, the command values that clicks pulls out of the buttons, the pending lists Diplomacy
 * keeps, and the resulting relation in fm.
 */
package com.welbefen.faction;

import static com.welbefen.faction.CountryMenuService.SET_RELATION;
import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.config.SoldierConfig;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C2: the alliance handshake between the operator (us) and Bob (de); Carl (fr) looks on. */
class CountriesDiplomacyTest extends CountriesTestBase {
    ServerPlayer bob, carl;

    @BeforeEach
    void countries() {
        // The host is assigned directly because host.player already exists; join adds the other
        // two players with permission level 0.
        PlayerCountries.get(host.server).set(host.player.m_20148_(), "us");
        bob = join("Bob", 0, "de");
        carl = join("Carl", 0, "fr");
    }

    /**
     * SET_RELATION with code 0 asks for an alliance, and between the sender's own country and
     * another it becomes a proposal rather than an immediate change.
     */
    private void offer(String to) { CountryMenuService.handle(host.player, SET_RELATION, "us", to, 0); }

    /**
     * Keeps only siblings that carry a click event, in their original order, so for an offer this
     * yields the accept command and then the decline command.
     */
    private static List<String> clicks(Component c) {
        return c.getSiblings().stream().map(s -> s.getStyle().getClickEvent())
                .filter(Objects::nonNull).map(e -> e.getValue()).toList();
    }

    @Test
    void offerReachesTheOtherCountryWithClickableButtonsAndAcceptAllies() {
        offer("de");
        assertEquals("Alliance offer sent to Germany (valid for 10 min).", last(host.player));
        Component got = bob.chat.get(bob.chat.size() - 1);
        assertEquals("United States offers an alliance (valid for 10 min). [Accept]  [Decline]", got.getString());
        assertEquals(List.of("/soldier diplomacy accept us", "/soldier diplomacy decline us"), clicks(got));
        // Carl belongs to neither country, so he hears nothing until the concluded alliance is
        // announced to all three players.
        assertTrue(carl.messages.isEmpty());
        assertEquals(List.of("us"), Diplomacy.incoming("de"));

        // Running the first button's command as Bob accepts the offer, which must clear de's
        // incoming list and make a second proposal between the new allies fail.
        host.server.runCommand(bob, clicks(got).get(0));
        assertEquals(Relation.ALLY, fm.relation("de", "us"));
        for (ServerPlayer p : List.of(host.player, bob, carl))
            assertEquals("United States and Germany are now allies.", last(p));
        assertTrue(Diplomacy.incoming("de").isEmpty());
        assertFalse(Diplomacy.propose(host.server, host.player, "us", "de"), "already allied");
    }

    @Test
    void declineTellsBothSidesAndLeavesNoProposal() {
        offer("de");
        // The country is given as "US" here, so the decline command must match codes regardless of
        // case.
        host.server.runCommand(bob, "/soldier diplomacy decline US");
        assertEquals("You declined the alliance offer from United States.", last(bob));
        assertEquals("Germany declined your alliance offer.", last(host.player));
        assertEquals(Relation.NEUTRAL, fm.relation("us", "de"));
        // The decline removed the proposal, so a late accept is refused and the relation stays
        // NEUTRAL.
        host.server.runCommand(bob, "/soldier diplomacy accept us");
        assertEquals("There is no pending alliance offer.", last(bob));
        assertEquals(Relation.NEUTRAL, fm.relation("us", "de"));
    }

    @Test
    void counterOfferConcludesAtOnce() {
        offer("it");
        assertEquals("Alliance offer sent to Italy, but none of its members are online (valid for 10 min).",
                last(host.player));
        offer("de");
        // Bob has permission level 0, so PLAYERS_DECLARE_WAR is switched on before his menu action
        // is accepted. His matching offer from de to us concludes the alliance at once instead of
        // filing a second proposal.
        SoldierConfig.PLAYERS_DECLARE_WAR.set(true);
        CountryMenuService.handle(bob, SET_RELATION, "de", "us", 0);
        assertEquals(Relation.ALLY, fm.relation("us", "de"));
        assertEquals("Germany and United States are now allies.", last(carl));
        // The earlier offer to it, a country with no online members, stays in the outgoing list.
        assertEquals(List.of("it"), Diplomacy.outgoing("us"), "only the concluded pair is dropped");
    }

    @Test
    void offerExpiresAfterProposalMinutes() throws Exception {
        // With zero minutes the offer expires immediately, and the 5 ms sleep makes sure the clock
        // has moved past the offer's creation time before incoming is checked.
        SoldierConfig.PROPOSAL_MINUTES.set(0);
        offer("de");
        Thread.sleep(5);
        assertTrue(Diplomacy.incoming("de").isEmpty());
        host.server.runCommand(bob, "/soldier diplomacy accept us");
        assertEquals("There is no pending alliance offer.", last(bob));
        assertEquals(Relation.NEUTRAL, fm.relation("us", "de"));
    }
}

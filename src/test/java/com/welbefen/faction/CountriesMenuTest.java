/*
 * Exercises CountryMenuService.handle for choosing a country, editing relations, starting
 * alliances and spawning soldiers, together with the permission checks that gate each action. An
 * accepted action pushes a snapshot that the local test client stores in ClientCountries, so the
 * tests read ClientCountries to tell a refused action from an accepted one. The config switches
 * PLAYERS_CHOOSE_COUNTRY and PLAYERS_DECLARE_WAR open actions to non-operators, and the base class
 * restores them after each test.
 */
package com.welbefen.faction;

import static com.welbefen.faction.CountryMenuService.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.client.ClientCountries;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.net.CountryActionPacket;
import com.welbefen.net.Network;

import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C4: the countries menu backend; every snapshot lands in ClientCountries on the local client. */
class CountriesMenuTest extends CountriesTestBase {
    @BeforeEach
    void noSnapshotYet() { ClientCountries.mine = "?"; }

    private String country() { return FactionManager.countryOf(host.player); }

    /**
     * Drops the host to permission level 0 so the non-operator rules apply, then sets its country;
     * an empty string gives it none.
     */
    private void asPlayer(String country) {
        host.player.setPermissionLevel(0);
        PlayerCountries.get(host.server).set(host.player.m_20148_(), country);
    }

    /**
     * Collects every SoldierEntity from the entities that the level's m_8583_ returns.
     */
    private List<SoldierEntity> soldiers() {
        return StreamSupport.stream(host.level().m_8583_().spliterator(), false)
                .filter(e -> e instanceof SoldierEntity).map(e -> (SoldierEntity) e).toList();
    }

    @Test
    void chooseFromTheClientSetsTheCountryAndSendsASnapshot() {
        // This test goes through the network channel with a CountryActionPacket, so it also checks
        // that the packet reaches handle and that the snapshot reply arrives on the client.
        Network.CHANNEL.sendToServer(new CountryActionPacket(SET_COUNTRY, "de", "", 0));
        assertEquals("de", country());
        assertEquals("Player now belongs to Germany.", last(host.player));
        assertEquals("de", ClientCountries.mine);
        // The host starts as an operator, so op and canChoose are both true.
        assertTrue(ClientCountries.op && ClientCountries.canChoose);
        assertEquals(fm.countries().size(), ClientCountries.countries.size());
    }

    @Test
    void nonOperatorsChooseOnceWhenAllowed() {
        asPlayer("");
        // With PLAYERS_CHOOSE_COUNTRY off, a non-operator is refused and nothing changes.
        handle(host.player, SET_COUNTRY, "de", "", 0);
        assertEquals("", country());
        assertEquals("?", ClientCountries.mine, "a refused action sends no snapshot");
        SoldierConfig.PLAYERS_CHOOSE_COUNTRY.set(true);
        handle(host.player, SET_COUNTRY, "zz", "", 0);
        assertEquals("", country(), "unknown country");
        handle(host.player, SET_COUNTRY, "de", "", 0);
        assertEquals("de", ClientCountries.mine);
        // Once a non-operator has a country, canChoose turns false, so choosing is a one-time
        // action for such a player.
        assertFalse(ClientCountries.canChoose);
        handle(host.player, SET_COUNTRY, "fr", "", 0);
        assertEquals("de", country(), "no switching");
        host.player.setPermissionLevel(2);
        // An empty code clears the membership, which only an operator may do.
        handle(host.player, SET_COUNTRY, "", "", 0);
        assertEquals("", country(), "an operator may clear it");
    }

    @Test
    void relationEditsOnlyForOwnCountryWhileDeclaringIsAllowed() {
        asPlayer("us");
        // Codes as this test uses them: 0 is ally, 1 is peace and 2 is war, and ClientCountries
        // reports war as 2. Without PLAYERS_DECLARE_WAR this war declaration is ignored.
        handle(host.player, SET_RELATION, "us", "de", 2);
        assertEquals(Relation.NEUTRAL, fm.relation("us", "de"));
        SoldierConfig.PLAYERS_DECLARE_WAR.set(true);
        // All three are refused: de–fr does not involve the player's country, 3 is not an accepted
        // code, and a country cannot set a relation with itself. The unchanged "?" proves that
        // none of them sent a snapshot.
        handle(host.player, SET_RELATION, "de", "fr", 2);
        handle(host.player, SET_RELATION, "us", "de", 3);
        handle(host.player, SET_RELATION, "us", "us", 2);
        assertEquals("?", ClientCountries.mine);
        // Declaring works with the player's country given second, and it changes us–de as well.
        handle(host.player, SET_RELATION, "de", "us", 2);
        assertEquals(Relation.ENEMY, fm.relation("us", "de"));
        assertEquals("Germany and United States are now at war!", last(host.player));
        assertEquals(2, ClientCountries.relation("us", "de"));
        handle(host.player, SET_RELATION, "us", "de", 1);
        assertEquals("United States and Germany are now at peace.", last(host.player));
        assertEquals(Relation.NEUTRAL, fm.relation("fr", "de"));
    }

    @Test
    void allianceGoesThroughTheHandshakeUnlessAnOperatorSetsTwoOtherCountries() {
        PlayerCountries.get(host.server).set(host.player.m_20148_(), "us");
        // An operator setting ally between two countries other than its own changes the relation
        // at once, without a handshake.
        handle(host.player, SET_RELATION, "de", "fr", 0);
        assertEquals(Relation.ALLY, fm.relation("fr", "de"));
        assertEquals("Germany and France are now allies.", last(host.player));
        // An alliance that involves the operator's own country still becomes a Diplomacy offer,
        // and the snapshot mirrors it in outgoing.
        handle(host.player, SET_RELATION, "it", "us", 0);
        assertEquals(Relation.NEUTRAL, fm.relation("us", "it"));
        assertEquals(List.of("it"), Diplomacy.outgoing("us"));
        assertEquals(List.of("it"), ClientCountries.outgoing);
    }

    @Test
    void spawnOnlyForOperators() {
        asPlayer("us");
        // A non-operator may not spawn, and even an operator spawns nothing for the unknown
        // country zz.
        handle(host.player, SPAWN, "de", "", 3);
        assertTrue(soldiers().isEmpty());
        host.player.setPermissionLevel(2);
        handle(host.player, SPAWN, "zz", "", 3);
        assertTrue(soldiers().isEmpty());
        // A count of 0 still spawns one soldier. Without "controlled" the soldier has no owner,
        // and with it each soldier is owned by the caller.
        handle(host.player, SPAWN, "de", "", 0);
        assertEquals("Spawned 1 independent soldiers of Germany.", last(host.player));
        handle(host.player, SPAWN, "fr", "controlled", 2);
        assertEquals("Spawned 2 soldiers of France.", last(host.player));
        UUID me = host.player.m_20148_();
        assertEquals(List.of("de:null", "fr:" + me, "fr:" + me),
                soldiers().stream().map(s -> s.getFaction() + ":" + s.getOwnerId()).sorted().toList());
        // The snapshot's entry for fr counts its two soldiers.
        assertEquals(2, ClientCountries.find("fr").soldiers());
    }
}

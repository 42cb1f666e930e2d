/*
 * Runs each /soldier subcommand through TestHost.run and checks both the reply lines and the game
 * state afterwards. mine() reads the player's soldiers from SoldierManager on each call, so later
 * calls see moves, squad changes and removals. Tests that touch shared state save it first and
 * restore it in finally: relations, the countries file, diplomacy offers and the TaczBridge static
 * flag. name() turns a country id into the display name the replies use, and CommandRulesTest
 * imports it.
 */
package com.welbefen.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.artillery.ArtilleryManager;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.compat.TaczBridge;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.faction.Diplomacy;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.PlayerCountries;
import com.welbefen.faction.Relation;
import com.welbefen.item.GunItem;
import com.welbefen.registry.ModItems;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B1-B14: each /soldier subcommand as the player types it in the launcher. */
class CommandsTest {
    private TestHost h;

    @BeforeEach void start() { h = TestHost.start(); }

    @AfterEach void stop() { h.stop(); }

    private List<SoldierEntity> mine() { return SoldierManager.all(h.player.m_20148_()); }

    static String name(String id) { return FactionManager.get().displayName(id); }

    @Test
    void spawnPutsOwnedSoldiersAroundThePlayer() {
        // With no country set for the player, the reply names the country as -.
        assertEquals(List.of("Spawned 3 soldiers of -."), h.run("/soldier spawn 3"));
        assertEquals(3, mine().size());
        mine().forEach(s -> assertTrue(s.m_20182_().m_82554_(h.player.m_20182_()) < 5));
    }

    @Test
    void equipGivesTheSelectedSquadTheLoadout() {
        h.run("/soldier spawn 2");
        // The loadout name is matched regardless of case: GUNNER is accepted and echoed in lower
        // case.
        assertEquals(List.of("Equipped 2 soldiers with gunner."), h.run("/soldier equip GUNNER"));
        for (SoldierEntity s : mine()) {
            GunItem smg = (GunItem) s.m_21205_().m_41720_();
            assertEquals(ModItems.SMG.get(), smg);
            // A full magazine in the gun, and RESERVE_MAGAZINES full magazines in reserve.
            assertEquals(smg.type().magazine(), GunItem.getAmmo(s.m_21205_()));
            assertEquals(smg.type().magazine() * SoldierConfig.RESERVE_MAGAZINES.get(), s.getReserveAmmo());
        }
    }

    @Test
    void orderReachesTheSquad() {
        h.run("/soldier spawn 2");
        assertEquals(List.of("Order: Hold Position (2 soldiers)"), h.run("/soldier order hold"));
        // hold maps to IDLE and is announced as Hold Position.
        mine().forEach(s -> assertEquals(SoldierOrder.IDLE, s.getOrder()));
    }

    @Test
    void listCountsOwnedAndNearby() {
        h.run("/soldier spawn 3");
        Vec3 p = h.player.m_20182_();
        // One soldier gets x = player x + ORDER_RADIUS + 10, beyond the radius, so 2 of 3 count as
        // nearby.
        mine().get(0).m_6034_(p.f_82479_ + SoldierConfig.ORDER_RADIUS.get() + 10, p.f_82480_, p.f_82481_);
        assertEquals(List.of("You have 3 soldiers, 2 of them nearby."), h.run("/soldier list"));
    }

    @Test
    void dismissRemovesTheSelectedSquad() {
        h.run("/soldier spawn 3");
        // Squad 1 gets 2 of the 3 and is then selected, so dismiss acts on those two only; the one
        // left is still in squad 0.
        h.run("/soldier squad create 1 2");
        h.run("/soldier squad select 1");
        assertEquals(List.of("Dismissed 2 soldiers."), h.run("/soldier dismiss"));
        assertEquals(1, mine().size());
        assertEquals(0, mine().get(0).getSquad());
    }

    @Test
    void infoShowsTheFirstProviderAnswerOrNoInfo() {
        // The provider answers only for is; info for IS shows it under a gold header, while fi
        // falls through to the no-information line.
        SoldiersAPI.registerInfoProvider(c -> CompletableFuture.completedFuture(
                c.id().equals("is") ? Optional.of("Geysers.") : Optional.empty()));
        assertEquals(List.of("\u00a76=== " + name("is") + " ===\u00a7r\nGeysers."), h.run("/soldier info IS"));
        assertEquals(List.of("No information available for " + name("fi") + "."), h.run("/soldier info fi"));
    }

    @Test
    void countrySetAndGet() {
        assertEquals(List.of("Player now belongs to " + name("de") + "."), h.run("/soldier country set Player DE"));
        // The id is stored in lower case, keyed by the player's id.
        assertEquals("de", PlayerCountries.get(h.server).get(h.player.m_20148_()));
        assertEquals(List.of("Player belongs to " + name("de") + "."), h.run("/soldier country get @s"));
    }

    @Test
    void relationSetIsSymmetricAndWritten() throws Exception {
        Relation was = FactionManager.get().relation("us", "ru");
        try {
            // Setting us and ru is read back as ru and us, so the relation holds in both orders.
            assertEquals(List.of("Relation between us and ru: ENEMY"), h.run("/soldier relation set US ru Enemy"));
            assertEquals(List.of("Relation between ru and us: ENEMY"), h.run("/soldier relation get ru us"));
            // The change is also written to relations.json under the config directory.
            String file = Files.readString(TestHost.configDir().resolve("welbefen/relations.json"));
            assertTrue(file.contains("ENEMY"), file);
        } finally {
            // The relation read before the test is put back even if an assertion failed.
            FactionManager.get().setRelation("us", "ru", was);
        }
    }

    @Test
    void squadCreateAssignDisbandHighlight() {
        h.run("/soldier spawn 4");
        assertEquals(List.of("2 soldiers joined squad 1."), h.run("/soldier squad create 1 2"));
        assertEquals(2, mine().stream().filter(s -> s.getSquad() == 1).count());
        SoldierEntity free = mine().stream().filter(s -> s.getSquad() == 0).findFirst().orElseThrow();
        // free is placed in front along the player's flattened look direction and the others on
        // the opposite side, and the assign command lands on free.
        Vec3 look = h.player.m_20154_(), ahead = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(2);
        mine().forEach(s -> s.m_146884_(h.player.m_20182_().m_82549_(ahead.m_82490_(s == free ? 1 : -2))));
        assertEquals(List.of("Soldier assigned to squad 3."), h.run("/soldier squad assign 3"));
        assertEquals(3, free.getSquad());
        assertEquals(List.of("Highlighting squad 1 (2 soldiers)."), h.run("/soldier squad highlight 1"));
        // After highlight, only the members of squad 1 carry the effect.
        mine().forEach(s -> assertEquals(s.getSquad() == 1, s.m_21023_(MobEffects.f_19619_)));
        assertEquals(List.of("Squad 1 disbanded; 2 soldiers unassigned."), h.run("/soldier squad disband 1"));
        // Disband returns the 2 to squad 0, where the never-assigned one already was: 3 in all,
        // while free stays in squad 3.
        assertEquals(3, mine().stream().filter(s -> s.getSquad() == 0).count());
    }

    @Test
    void diplomacyAcceptAndDecline() {
        ServerPlayer ivan = h.server.addPlayer("Ivan", 0);
        PlayerCountries.get(h.server).set(ivan.m_20148_(), "ru");
        PlayerCountries.get(h.server).set(h.player.m_20148_(), "us");
        Relation was = FactionManager.get().relation("us", "ru");
        FactionManager.get().setRelation("us", "ru", Relation.NEUTRAL);
        try {
            // Accept with no offer pending is refused.
            assertEquals(List.of("There is no pending alliance offer."), h.run("/soldier diplomacy accept ru"));
            // An offer from ru to us, accepted by the host player whose country is us, makes them
            // ALLY and tells the proposer.
            Diplomacy.propose(h.server, ivan, "ru", "us");
            h.run("/soldier diplomacy accept RU");
            assertEquals(Relation.ALLY, FactionManager.get().relation("us", "ru"));
            assertTrue(ivan.messages.contains(name("ru") + " and " + name("us") + " are now allies."), ivan.messages::toString);
            // Set back to NEUTRAL so that the decline can be checked against an unchanged
            // relation.
            FactionManager.get().setRelation("us", "ru", Relation.NEUTRAL);
            Diplomacy.propose(h.server, ivan, "ru", "us");
            assertEquals(List.of("You declined the alliance offer from " + name("ru") + "."),
                    h.run("/soldier diplomacy decline ru"));
            assertEquals(Relation.NEUTRAL, FactionManager.get().relation("us", "ru"));
        } finally {
            FactionManager.get().setRelation("us", "ru", was);
            // Clears pending offers so none outlive the test.
            Diplomacy.clear();
        }
    }

    @Test
    void taczRefusesWithoutTaczAndForAnUnknownGun() throws Exception {
        h.run("/soldier spawn 1");
        Field loaded = TaczBridge.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        // The static flag's value is saved so that finally can put it back.
        Object was = loaded.get(null);
        try {
            // false makes the bridge report TaCZ as missing; true makes it look up the gun, which
            // fails for the unknown id.
            loaded.set(null, false);
            assertEquals(List.of("TaCZ is not installed."), h.run("/soldier tacz tacz:ak47"));
            loaded.set(null, true);
            assertEquals(List.of("Unknown gun."), h.run("/soldier tacz tacz:no_such_gun"));
            // Neither refusal changed the held gun from the rifle.
            assertEquals(ModItems.RIFLE.get(), mine().get(0).m_21205_().m_41720_());
        } finally {
            loaded.set(null, was);
        }
    }

    @Test
    void artilleryCallsAStrike() {
        // The delay in ticks over 20 per second, with no decimals: 100 ticks would read 5.
        assertEquals(List.of("Mortar strike called, arriving in " + String.format("%.0f", ArtilleryType.MORTAR.delayTicks() / 20.0) + " s."),
                h.run("/soldier artillery mortar"));
        // A successful call starts a cooldown for that artillery type.
        assertTrue(ArtilleryManager.cooldownLeft(h.player, ArtilleryType.MORTAR) > 0);
        assertEquals(List.of("Unknown artillery type."), h.run("/soldier artillery nuke"));
    }

    @Test
    void skinSetRefuseReset() {
        h.run("/soldier spawn 2");
        assertEquals(List.of("Gave 2 soldiers the skin of Notch_1."), h.run("/soldier skin Notch_1"));
        mine().forEach(s -> assertEquals("Notch_1", s.getSkinName()));
        // The hyphen breaks the 1-16 letters, digits or underscores rule.
        assertEquals(List.of("A nickname must be 1-16 letters, digits or underscores."), h.run("/soldier skin bad-nick"));
        assertEquals(List.of("Reset 2 soldiers to the default skin."), h.run("/soldier skin reset"));
        mine().forEach(s -> assertEquals("", s.getSkinName()));
    }

    @Test
    void reloadRereadsCountriesAndReportsTheCount() throws Exception {
        Path file = TestHost.configDir().resolve("welbefen/countries.json");
        String json = Files.readString(file);
        // Country count before the file is changed; the reload is expected to drop exactly one.
        int n = FactionManager.get().ids().size();
        try {
            // replaceFirst breaks only the first is id, so that one entry fails to load and the
            // reload reports n - 1 countries.
            Files.writeString(file, json.replaceFirst("\"id\": \"is\"", "\"id\": \"not an id!\""));
            assertEquals(List.of("Reloaded " + (n - 1) + " countries."), h.run("/soldier reload"));
            assertTrue(!FactionManager.get().exists("is"));
        } finally {
            // The file is restored and loaded again, so the count returns to n.
            Files.writeString(file, json);
            FactionManager.get().load();
        }
        assertEquals(n, FactionManager.get().ids().size());
    }
}

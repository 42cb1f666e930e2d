/*
 * Exercises SoldiersAPI against the running host and the fm that CountriesTestBase provides. It
 * covers a player's country saved per world, spawning and ordering soldiers, relations and
 * artillery, the three cancelable events and the chain of country info providers. The listener and
 * the providers are registered once for the whole JVM, so each is gated by a volatile switch. The
 * tests switch it on and turn it off again in a finally block, leaving other tests unaffected.
 */
package com.welbefen.api;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.api.event.ArtilleryCallEvent;
import com.welbefen.api.event.GunFireEvent;
import com.welbefen.api.event.SoldierOrderEvent;
import com.welbefen.artillery.ArtilleryManager;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.faction.CountriesTestBase;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.Relation;
import com.welbefen.item.GunItem;
import com.welbefen.item.GunType;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.launcher.Launcher;
import org.junit.jupiter.api.Test;

/** C3, G1, G2: saved player countries, the public API and its cancelable events. */
class CountriesApiTest extends CountriesTestBase {
    /** Cancels the three events while switched on (the game bus keeps listeners for the JVM's life). */
    static final class Canceller {
        /**
         * One shared instance, registered on the game bus by the cancel test and left there.
         */
        static final Canceller ON_BUS = new Canceller();
        volatile boolean on;
        /**
         * Holds the last order event seen, even while off, so the test can read the squad it
         * carried.
         */
        SoldierOrderEvent order;
        @SubscribeEvent public void order(SoldierOrderEvent e) { order = e; cancel(e); }
        @SubscribeEvent public void gun(GunFireEvent e) { cancel(e); }
        @SubscribeEvent public void artillery(ArtilleryCallEvent e) { cancel(e); }
        /**
         * Events pass through untouched unless on is set.
         */
        private void cancel(Event e) { if (on) e.setCanceled(true); }
    }

    /** Providers answer only while on, so other tests see none. */
    static volatile boolean providersOn;
    /**
     * Count calls to the first and last providers, to show which providers were consulted.
     */
    static final AtomicInteger firstCalls = new AtomicInteger(), lastCalls = new AtomicInteger();
    static {
        // Providers are tried in registration order: the first always answers empty, the second
        // knows only de, and the third answers for any country.
        SoldiersAPI.registerInfoProvider(c -> { firstCalls.incrementAndGet(); return answer(null); });
        SoldiersAPI.registerInfoProvider(c -> answer(c.id().equals("de") ? "Capital: Berlin" : null));
        SoldiersAPI.registerInfoProvider(c -> { lastCalls.incrementAndGet(); return answer("late"); });
    }
    static CompletableFuture<Optional<String>> answer(String s) {
        // With providersOn false, every provider completes with an empty Optional, whatever it was
        // asked.
        return CompletableFuture.completedFuture(Optional.ofNullable(providersOn ? s : null));
    }

    private SoldierEntity spawnOwned() {
        // The soldier is owned by the host player and belongs to de; the order and squad checks
        // below rely on that owner.
        return SoldiersAPI.spawnSoldier(host.level(), host.player.m_20182_().m_82520_(2, 0, 0),
                host.player.m_20148_(), "de", null);
    }

    @Test
    void playerCountrySurvivesAStopAndStartOfTheSameWorld() {
        SoldiersAPI.setCountry(host.player, "de");
        // The country must survive the stop: a new server started on the same world name reads it
        // back.
        host.stop();
        MinecraftServer again = new MinecraftServer(host.server.getWorldName());
        ServerPlayer back = Launcher.start(again);
        assertEquals("de", SoldiersAPI.getCountry(back));
        again.stop();
        MinecraftServer other = new MinecraftServer(host.server.getWorldName() + "-other");
        // A differently named world gives the empty string, so the saved country belongs to the
        // world.
        assertEquals("", FactionManager.countryOf(Launcher.start(other)));
        other.stop();
    }

    @Test
    void apiSpawnsOrdersAndSetsRelationsAndCountries() {
        UUID me = host.player.m_20148_();
        SoldiersAPI.setCountry(host.player, "de");
        assertEquals("de", FactionManager.countryOf(host.player));
        SoldierEntity s = spawnOwned();
        assertEquals(List.of(s), SoldiersAPI.getSoldiers(me));
        assertEquals("de", s.getFaction());
        // Fresh soldiers follow. HOLD maps to the IDLE order, and issueOrder returns how many
        // soldiers took it, here the single one.
        assertEquals(SoldierOrder.FOLLOW, s.getOrder());
        assertEquals(1, SoldiersAPI.issueOrder(host.player, SoldierCommand.HOLD));
        assertEquals(SoldierOrder.IDLE, s.getOrder());
        SoldiersAPI.setRelation("de", "fr", Relation.ENEMY);
        // The relation is set as de to fr and read as fr to de, so it applies both ways.
        assertEquals(Relation.ENEMY, SoldiersAPI.getRelation("fr", "de"));
        assertSame(fm, SoldiersAPI.factions());
        assertTrue(SoldiersAPI.callArtillery(host.player, ArtilleryType.MORTAR, new Vec3(20, 64, 20)));
        // A successful call starts the mortar cooldown for this player.
        assertTrue(ArtilleryManager.cooldownLeft(host.player, ArtilleryType.MORTAR) > 0);
    }

    @Test
    void listenersOnTheGameBusCancelOrdersShotsAndStrikes() {
        MinecraftForge.EVENT_BUS.register(Canceller.ON_BUS);
        SoldierEntity s = spawnOwned();
        Canceller.ON_BUS.on = true;
        try {
            // While the canceller is on, the order reaches no one (count 0) and the soldier keeps
            // FOLLOW. The event was still fired, carrying the squad it would have gone to.
            assertEquals(0, SoldiersAPI.issueOrder(host.player, SoldierCommand.HOLD));
            assertEquals(SoldierOrder.FOLLOW, s.getOrder());
            assertEquals(List.of(s), Canceller.ON_BUS.order.getSquad());
            // A cancelled shot returns false, and a cancelled strike starts no cooldown.
            assertFalse(GunItem.fire(host.level(), s, GunType.RIFLE, new Vec3(1, 0, 0), 1));
            assertFalse(SoldiersAPI.callArtillery(host.player, ArtilleryType.MORTAR, new Vec3(20, 64, 20)));
            assertEquals(0, ArtilleryManager.cooldownLeft(host.player, ArtilleryType.MORTAR));
        } finally {
            Canceller.ON_BUS.on = false;
        }
        // Once the canceller is off, the same calls succeed, so the failures came from the
        // cancellation.
        assertEquals(1, SoldiersAPI.issueOrder(host.player, SoldierCommand.HOLD));
        assertTrue(GunItem.fire(host.level(), s, GunType.RIFLE, new Vec3(1, 0, 0), 1));
    }

    @Test
    void firstNonEmptyInfoProviderWins() throws Exception {
        providersOn = true;
        try {
            // Take snapshots of the counters, since the static providers are shared with every
            // other lookup in the JVM.
            int first = firstCalls.get(), last = lastCalls.get();
            assertEquals(Optional.of("Capital: Berlin"), SoldiersAPI.fetchCountryInfo(fm.country("de")).get());
            // de is answered by the second provider, so the third is never called.
            assertEquals(last, lastCalls.get(), "later providers are skipped");
            assertEquals(Optional.of("late"), SoldiersAPI.fetchCountryInfo(fm.country("fr")).get());
            // The first provider runs for both lookups; the last runs only for fr, where the
            // second had nothing.
            assertEquals(first + 2, firstCalls.get());
            assertEquals(last + 1, lastCalls.get());
            // The info command prints a header with the country's name, then the provider's text;
            // the regex strips the section-sign formatting codes.
            assertEquals(List.of("=== Germany ===\nCapital: Berlin"), host.run("/soldier info de").stream()
                    .map(m -> m.replaceAll("\u00a7.", "")).toList());
        } finally {
            providersOn = false;
        }
        // With providers off, every one answers empty and the command reports that no information
        // is available.
        assertEquals(List.of("No information available for Germany."), host.run("/soldier info de"));
    }
}

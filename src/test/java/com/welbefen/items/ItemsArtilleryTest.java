/*
 * Tests the artillery radio item: a use calls a strike, a use with m_20260_ set cycles the
 * artillery type, each type has its own cooldown, and impacts spare the caller's side unless
 * friendly fire is on. The class also listens for ArtilleryCallEvent, so a test can cancel calls
 * through the static cancelCalls flag. aim finds the point the player looks at so that targets can
 * be placed there. Each test starts its own TestHost and restores the config values it changed in
 * finally.
 */
package com.welbefen.items;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.api.event.ArtilleryCallEvent;
import com.welbefen.artillery.ArtilleryManager;
import com.welbefen.artillery.ArtilleryShellEntity;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.item.ArtilleryRadioItem;
import com.welbefen.registry.ModItems;
import com.welbefen.registry.ModSounds;
import java.util.List;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;

/** E3: the artillery radio. */
class ItemsArtilleryTest {
    /**
     * Read by onCall, which only runs while this class is registered on the Forge event bus; only
     * the cycling test registers it.
     */
    static boolean cancelCalls;

    @SubscribeEvent
    public static void onCall(ArtilleryCallEvent e) { if (cancelCalls) e.setCanceled(true); }

    /**
     * Remembers the message count before the use and returns only the lines that this use added,
     * copied so that later messages cannot change the result.
     */
    static List<String> use(TestHost h, ItemStack radio) {
        int from = h.player.messages.size();
        ItemsGunTest.use(h, radio);
        return List.copyOf(h.player.messages.subList(from, h.player.messages.size()));
    }

    static Vec3 aim(TestHost h) {
        // Traces along the player's view up to ARTILLERY_MAX_RANGE and returns the hit point's
        // m_82450_ position.
        return h.player.m_19907_(SoldierConfig.ARTILLERY_MAX_RANGE.get(), 1f, false).m_82450_();
    }

    @Test
    void radioCallsAStrikeThatWhistlesAndLandsScatteredOnTheAimedBlock() {
        TestHost h = TestHost.start();
        // A small scatter multiplier keeps every shell within half a block of the aim point, which
        // is checked below.
        SoldierConfig.ARTILLERY_SCATTER_MULT.set(0.1);
        try {
            Vec3 target = aim(h);
            Zombie z = ItemsGrenadeTest.still(h, target.f_82479_, target.f_82481_);
            ItemStack radio = new ItemStack(ModItems.ARTILLERY_RADIO.get());
            assertEquals(List.of("Mortar strike called, arriving in 3 s."), use(h, radio));
            // The strike is announced for 3 s: no shell exists after 5 ticks, and the first one
            // appears on tick 6 together with the incoming sound, starting above y 140.
            h.tick(5);
            AABB all = new AABB(-200, 0, -200, 200, 300, 200);
            assertTrue(h.level().m_45976_(ArtilleryShellEntity.class, all).isEmpty());
            h.tick(1);
            assertTrue(h.level().sounds.contains(ModSounds.ARTILLERY_INCOMING.get()));
            ArtilleryShellEntity shell = h.level().m_45976_(ArtilleryShellEntity.class, all).get(0);
            assertTrue(shell.m_20186_() > 140, "falls from high up");
            h.tick(36);
            // positionAt(54) projects each shell to a later tick; four distinct points show the
            // scatter, and each must lie within the 0.5 bound.
            List<Vec3> ends = h.level().m_45976_(ArtilleryShellEntity.class, all).stream().map(s -> s.positionAt(54)).toList();
            assertEquals(4, ends.size());
            assertEquals(4, ends.stream().distinct().count(), "scattered");
            ends.forEach(e -> assertTrue(Math.hypot(e.f_82479_ - target.f_82479_, e.f_82481_ - target.f_82481_) <= 0.5 + 1e-6));
            // The zombie's m_21223_ value is still 20 after 59 ticks in total, and it drops, or
            // the zombie is gone, on tick 60, which matches the announced 3 s at 20 ticks per
            // second.
            h.tick(17);
            assertEquals(20f, z.m_21223_());
            h.tick(1);
            assertTrue(z.m_21223_() < 20f || !z.m_6084_());
        } finally {
            SoldierConfig.ARTILLERY_SCATTER_MULT.set(2.0);
            h.stop();
        }
    }

    @Test
    void radioCyclesTypesAndEachTypeCoolsDownUnlessTheCallIsCancelled() {
        TestHost h = TestHost.start();
        MinecraftForge.EVENT_BUS.register(ItemsArtilleryTest.class);
        try {
            ItemStack radio = new ItemStack(ModItems.ARTILLERY_RADIO.get());
            // While m_20260_ is true, each use cycles the selection to Howitzer, then Rocket
            // Artillery, then Mortar.
            h.player.m_20260_(true);
            assertEquals(List.of("Selected: Howitzer"), use(h, radio));
            assertEquals(List.of("Selected: Rocket Artillery"), use(h, radio));
            assertEquals(List.of("Selected: Mortar"), use(h, radio));
            assertEquals(ArtilleryType.MORTAR, ArtilleryRadioItem.getType(radio));
            h.player.m_20260_(false);
            use(h, radio);
            h.tick(20);
            // The mortar call made just before still blocks a second mortar call 20 ticks later.
            assertEquals(List.of("Mortar is not ready: 44 s left."), use(h, radio));
            h.player.m_20260_(true);
            // One more cycling use moves the selection from Mortar back to Howitzer, which has no
            // cooldown yet.
            use(h, radio);
            h.player.m_20260_(false);
            cancelCalls = true;
            // A cancelled call prints nothing and leaves the Howitzer cooldown at 0.
            assertEquals(List.of(), use(h, radio));
            assertEquals(0, ArtilleryManager.cooldownLeft(h.player, ArtilleryType.HOWITZER));
            cancelCalls = false;
            assertEquals(List.of("Howitzer strike called, arriving in 5 s."), use(h, radio));
            // Only a call that goes through sets the Howitzer cooldown, here to 2400.
            assertEquals(2400, ArtilleryManager.cooldownLeft(h.player, ArtilleryType.HOWITZER));
        } finally {
            cancelCalls = false;
            h.player.m_20260_(false);
            h.stop();
        }
    }

    @Test
    void impactsSpareTheCallersSideUnlessFriendlyFireIsOn() {
        TestHost h = TestHost.start();
        SoldierConfig.ARTILLERY_SCATTER_MULT.set(0.1);
        SoldierConfig.ARTILLERY_SOLDIERS_FRIENDLY_FIRE.set(false);
        try {
            Vec3 t = aim(h);
            Zombie z = ItemsGrenadeTest.still(h, t.f_82479_, t.f_82481_);
            // The soldier belongs to the caller and stands two blocks from the target, within
            // reach of the impacts.
            SoldierEntity mine = SoldiersAPI.spawnSoldier(h.level(), t.m_82520_(2, 0, 0), h.player.m_20148_(), "", Loadout.RIFLEMAN);
            mine.setFireAtWill(false);
            // Calls the strike directly through ArtilleryManager rather than through the radio,
            // aimed exactly at t.
            ArtilleryManager.call(h.player, ArtilleryType.MORTAR, t);
            // After 61 ticks the zombie is hit, while the caller and its soldier are unchanged
            // because ARTILLERY_SOLDIERS_FRIENDLY_FIRE is off.
            h.tick(61);
            assertTrue(z.m_21223_() < 20f || !z.m_6084_());
            assertEquals(20f, h.player.m_21223_());
            assertEquals(mine.m_21233_(), mine.m_21223_());
            // With ARTILLERY_FRIENDLY_FIRE on, the next 40 ticks must lower the values of both the
            // caller and the soldier.
            SoldierConfig.ARTILLERY_FRIENDLY_FIRE.set(true);
            h.tick(40);
            assertTrue(h.player.m_21223_() < 20f);
            assertTrue(mine.m_21223_() < mine.m_21233_());
        } finally {
            // Puts the scatter multiplier and both friendly-fire switches back to the values the
            // other tests expect.
            SoldierConfig.ARTILLERY_SCATTER_MULT.set(2.0);
            SoldierConfig.ARTILLERY_SOLDIERS_FRIENDLY_FIRE.set(true);
            SoldierConfig.ARTILLERY_FRIENDLY_FIRE.set(false);
            h.stop();
        }
    }
}

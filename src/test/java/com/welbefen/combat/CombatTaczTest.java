/*
 * Runs a soldier with a TACZ gun end to end. It forces TaczBridge to see the tacz mod and spawns
 * soldiers with no loadout, so the gun comes from TACZ_DEFAULT_GUNS. It then checks shooting, ally
 * protection and reload from reserve. TaczBridge caches the mod check in a static field, so the
 * test clears it by reflection before and after changing ModList.LOADED. Config values are put
 * back in finally.
 */
package com.welbefen.combat;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.api.item.IGun;
import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.compat.TaczBridge;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import java.lang.reflect.Field;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

/** G3: soldiers with TACZ guns (the host loads the TACZ stand-in). */
class CombatTaczTest {
    @Test
    void soldierGetsAPoolGunFiresItReloadsFromReserveAndSparesAllies() throws Exception {
        TestHost h = TestHost.start();
        boolean had = ModList.LOADED.contains("tacz");
        Field cache = TaczBridge.class.getDeclaredField("loaded");   // the bridge asks ModList once per JVM
        cache.setAccessible(true);
        ModList.LOADED.add("tacz");
        // Clearing the cache makes the next bridge call read ModList again; init runs only when
        // tacz was not already listed.
        cache.set(null, null);
        if (!had) TaczBridge.init();
        // Zero spread, so each shot goes where it is aimed.
        SoldierConfig.SOLDIER_SPREAD_MULTIPLIER.set(0.0);
        SoldierConfig.INFINITE_SOLDIER_AMMO.set(false);
        try {
            SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(0.5, 64, 2), null, "cz", null);
            SoldierEntity ally = SoldiersAPI.spawnSoldier(h.level(), new Vec3(0.5, 64, 6), null, "cz", null);
            SoldierEntity foe = SoldiersAPI.spawnSoldier(h.level(), new Vec3(4.5, 64, 2), null, "sk", null);
            ItemStack gun = s.m_21205_();
            IGun g = (IGun) gun.m_41720_();
            assertTrue(SoldierConfig.TACZ_DEFAULT_GUNS.get().contains(g.getGunId(gun).toString()));
            int mag = g.getCurrentAmmoCount(gun), reserve = s.getReserveAmmo();
            // The reserve starts at four magazines: a 30-round magazine would give 120.
            assertEquals(mag * 4, reserve);
            assertTrue(s.tryShootAt(foe.m_146892_()));
            assertTrue(foe.m_21223_() < 30f);
            assertTrue(s.tryShootAt(ally.m_146892_()));
            assertEquals(30f, ally.m_21223_(), "ally hit cancelled");
            // Two shots, one at foe and one at ally, cost two rounds even though the ally hit was
            // cancelled.
            assertEquals(mag - 2, g.getCurrentAmmoCount(gun));
            foe.m_146870_();   // gone, so nothing answers fire during the reload
            TaczBridge.setAmmo(gun, 0);
            assertFalse(s.tryShootAt(foe.m_146892_()));
            assertTrue(s.isReloading());
            // One tick past TACZ_RELOAD_TICKS, so the reload has finished.
            h.tick(SoldierConfig.TACZ_RELOAD_TICKS.get() + 1);
            assertEquals(mag, TaczBridge.ammo(gun));
            // The reload refills a whole magazine from the reserve, so the reserve falls by mag.
            assertEquals(reserve - mag, s.getReserveAmmo());
        } finally {
            SoldierConfig.SOLDIER_SPREAD_MULTIPLIER.set(1.5);
            SoldierConfig.INFINITE_SOLDIER_AMMO.set(true);
            if (!had) ModList.LOADED.remove("tacz");
            cache.set(null, null);
            h.stop();
        }
    }
}

/*
 * Tests the attack, hold_fire / fire and suppress orders given through /soldier commands. Each
 * test starts its own TestHost, then checks order state, targets and ammo use after set tick
 * counts. It also holds the zombie and owned-soldier helpers that CombatAiTest imports.
 */
package com.welbefen.combat;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.item.GunItem;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** D2: attack, fire / hold_fire and suppress orders. */
class CombatOrdersTest {
    /**
     * Unlike the loose Zombie objects built in other tests, this one is added to the level, so it
     * ticks and moves.
     */
    static Zombie zombie(TestHost h, double x, double z) {
        Zombie m = new Zombie(Zombie.TYPE, h.level());
        m.m_6034_(x, 64, z);
        h.level().m_7967_(m);
        return m;
    }

    /**
     * Owned by the host player, so the /soldier order commands in these tests count it.
     */
    static SoldierEntity soldier(TestHost h, double x, double z, String country) {
        SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(x, 64, z), h.player.m_20148_(), country, Loadout.RIFLEMAN);
        s.equipLoadout(Loadout.RIFLEMAN);   // not the TACZ default gun, should a test have loaded TACZ for the JVM
        return s;
    }

    @Test
    void attackOrderTargetsTheHostileInViewAndKillsIt() {
        TestHost h = TestHost.start();
        h.player.m_6034_(0.5, 64, -40);   // the zombie chases the player; keep it out of reach
        List<SoldierEntity> squad = List.of(soldier(h, -1, -38, ""), soldier(h, 2, -38, ""));
        Zombie z = zombie(h, 0.5, -20);
        assertEquals(List.of("Order: Attack (2 soldiers)"), h.run("/soldier order attack"));
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.ATTACK, s.getOrder());
            assertSame(z, s.m_5448_());
        }
        h.tick(200);
        assertFalse(z.m_6084_());
        // Ammo below 10 in either gun shows that at least one shot was fired.
        assertTrue(squad.stream().anyMatch(s -> GunItem.getAmmo(s.getGunStack()) < 10));
        h.stop();
    }

    @Test
    void holdFireAnswersOnlyTheLastAttackerAndFireFreesIt() {
        TestHost h = TestHost.start();
        SoldierConfig.MONSTERS_ATTACK_SOLDIERS.set(false);   // the other zombie must not hit back first
        SoldierEntity s = soldier(h, 0.5, 2, "");
        h.run("/soldier order hold_fire");
        assertFalse(s.isFireAtWill());
        s.setOrder(SoldierOrder.GUARD, s.m_20183_());
        h.player.m_6034_(0.5, 64, -60);
        // near at x 6 and attacker at x -6 are equally far from the soldier; only attacker is made
        // the source of damage.
        Zombie near = zombie(h, 6, 10), attacker = zombie(h, -6, 10);
        h.tick(40);
        assertNull(s.m_5448_());
        // A 1-point hit from attacker is the only provocation; near must keep its full 20 after
        // 100 ticks.
        s.m_6469_(h.level().m_269111_().m_269333_(attacker), 1f);
        h.tick(100);
        assertFalse(attacker.m_6084_());
        assertEquals(20f, near.m_21223_());
        h.run("/soldier order fire");
        assertTrue(s.isFireAtWill());
        h.tick(200);
        assertFalse(near.m_6084_());
        SoldierConfig.MONSTERS_ATTACK_SOLDIERS.set(true);
        h.stop();
    }

    @Test
    void suppressFiresAroundThePointThenGuardsWhenItsWindowEnds() {
        TestHost h = TestHost.start();
        // A 3-second window is 60 ticks at 20 per second, so the switch to GUARD is checked at 70
        // ticks.
        SoldierConfig.SUPPRESS_SECONDS.set(3);
        try {
            SoldierEntity s = soldier(h, 0.5, 1, "");
            s.setFireAtWill(false);
            h.run("/soldier order suppress");
            assertEquals(SoldierOrder.SUPPRESS, s.getOrder());
            assertTrue(s.isFireAtWill());
            h.tick(40);
            assertTrue(GunItem.getAmmo(s.getGunStack()) < 10, "shots fired at the zone");
            h.tick(30);
            assertEquals(SoldierOrder.GUARD, s.getOrder());
            // GUARD is anchored at the soldier's own cell.
            assertEquals(s.m_20183_(), s.getOrderPos());
        } finally {
            // Resets the window to 25 seconds even if an assertion failed.
            SoldierConfig.SUPPRESS_SECONDS.set(25);
            h.stop();
        }
    }
}

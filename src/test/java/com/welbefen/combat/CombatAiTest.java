/*
 * Tests soldier combat AI, each test on a fresh TestHost. It covers spotting and alerting between
 * countries set as enemies, reload from backpack and reserve, ally damage protection, grenade
 * safety, melee without a gun, cover during reload and monster aggro switches. Tests change global
 * state (SoldierConfig values and country relations through SoldiersAPI) and set it back at the
 * end, several inside finally blocks. The wild helper makes ownerless soldiers, and zombie comes
 * from CombatOrdersTest.
 */
package com.welbefen.combat;

import static com.welbefen.combat.CombatOrdersTest.zombie;
import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.GrenadeEntity;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.entity.goal.ThrowGrenadeGoal;
import com.welbefen.faction.Relation;
import com.welbefen.item.GunItem;
import com.welbefen.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** D3 combat by itself, D4 allies, D8 mob aggro. */
class CombatAiTest {
    /**
     * Passes a null owner, so the soldier belongs to no player and its behaviour depends on its
     * country and the config alone.
     */
    static SoldierEntity wild(TestHost h, double x, double z, String country) {
        SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(x, 64, z), null, country, Loadout.RIFLEMAN);
        s.equipLoadout(Loadout.RIFLEMAN);   // not the TACZ default gun, should a test have loaded TACZ for the JVM
        return s;
    }

    @Test
    void enemyCountriesFightAndAlertTheirAllies() {
        TestHost h = TestHost.start();
        h.player.m_6034_(0.5, 64, -80);
        SoldiersAPI.setRelation("fr", "it", Relation.ENEMY);
        SoldierEntity a = wild(h, 0.5, 0, "fr"), friend = wild(h, 3, -12, "fr"), b = wild(h, 0.5, 18, "it");
        friend.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_).m_22100_(2.0); // cannot scan itself
        b.setFireAtWill(false);   // only answers fire, so a spots first
        // Steps one tick at a time for at most 30 ticks and stops as soon as a's value is
        // non-null, so the checks below see the state just after spotting.
        for (int t = 0; t < 30 && a.m_5448_() == null; t++) h.tick(1);
        assertSame(b, a.m_5448_());
        assertSame(b, friend.m_5448_(), "alerted by the spotter");
        friend.m_146870_();   // its own shots would make b answer it instead of a
        for (int t = 0; t < 60 && b.m_5448_() == null; t++) h.tick(1);
        assertSame(a, b.m_5448_(), "retaliation");
        // After 200 more ticks, at least one of a and b must fail the check; which one is left
        // open.
        h.tick(200);
        assertTrue(!a.m_6084_() || !b.m_6084_());
        SoldiersAPI.setRelation("fr", "it", Relation.NEUTRAL);
        h.stop();
    }

    @Test
    void reloadTakesTheBackpackThenTheReserveUnlessAmmoIsInfinite() {
        TestHost h = TestHost.start();
        SoldierConfig.INFINITE_SOLDIER_AMMO.set(false);
        try {
            SoldierEntity s = wild(h, 0.5, 3, "");
            ItemStack gun = s.getGunStack();
            GunItem.setAmmo(gun, 0);
            s.getInventory().m_19173_(new ItemStack(ModItems.AMMO_762.get(), 3));
            s.startReload();
            // The 3 rounds come from the backpack first and the other 7 from the reserve, so a
            // reserve that ends at 33 held 40.
            h.tick(51);
            assertEquals(10, GunItem.getAmmo(gun));
            assertTrue(s.getInventory().m_7983_());
            assertEquals(33, s.getReserveAmmo());
            // With infinite ammo on, a second reload fills the magazine to 10 again and the
            // reserve stays at 33.
            SoldierConfig.INFINITE_SOLDIER_AMMO.set(true);
            GunItem.setAmmo(gun, 0);
            s.startReload();
            h.tick(51);
            assertEquals(10, GunItem.getAmmo(gun));
            assertEquals(33, s.getReserveAmmo());
        } finally {
            // Set back to true whether or not an assertion failed.
            SoldierConfig.INFINITE_SOLDIER_AMMO.set(true);
            h.stop();
        }
    }

    @Test
    void alliesAreNeitherTargetedNorHurtButTheOwnersHitsPass() {
        TestHost h = TestHost.start();
        SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(0.5, 64, 4), h.player.m_20148_(), "se", Loadout.RIFLEMAN);
        SoldierEntity mate = SoldiersAPI.spawnSoldier(h.level(), new Vec3(3, 64, 12), h.player.m_20148_(), "se", Loadout.RIFLEMAN);
        SoldierEntity allied = wild(h, -3, 14, "no");
        // s and mate share the player and country se, and allied is of no, made ALLY; so both
        // friendly-fire cases are covered, same country and allied country.
        SoldiersAPI.setRelation("se", "no", Relation.ALLY);
        h.run("/soldier order attack");
        h.tick(60);
        assertNull(s.m_5448_());
        assertNull(allied.m_5448_());
        var dmg = h.level().m_269111_();
        assertFalse(s.m_6469_(dmg.m_269333_(mate), 5f));
        assertFalse(s.m_6469_(dmg.m_269333_(allied), 5f));
        // Both refused hits left the soldier at 30.
        assertEquals(30f, s.m_21223_());
        assertTrue(s.m_6469_(dmg.m_269075_(h.player), 5f));
        // Only the owner's 5-point hit lands: 30 to 25.
        assertEquals(25f, s.m_21223_());
        SoldierConfig.PROTECT_ALLIES.set(false);
        s.f_19802_ = 0;
        // With PROTECT_ALLIES off, the same hit from a squad mate is accepted.
        assertTrue(s.m_6469_(dmg.m_269333_(mate), 5f));
        SoldierConfig.PROTECT_ALLIES.set(true);
        SoldiersAPI.setRelation("se", "no", Relation.NEUTRAL);
        h.stop();
    }

    @Test
    void grenadeIsThrownOnlyWithNoFriendInTheBlast() {
        TestHost h = TestHost.start();
        SoldierEntity s = wild(h, 0.5, 0, "pt");
        s.getInventory().m_19173_(new ItemStack(ModItems.FRAG_GRENADE.get(), 2));
        Zombie z = zombie(h, 0.5, 12);
        s.m_6710_(z);
        // The friend stands one block from the zombie, inside any blast aimed at it.
        SoldierEntity friend = wild(h, 1.5, 12, "pt");
        ThrowGrenadeGoal goal = new ThrowGrenadeGoal(s);
        // Polled 400 times rather than once, so even an occasional true would fail the test.
        for (int i = 0; i < 400; i++) assertFalse(goal.m_8036_());
        friend.m_146870_();
        int tries = 0;
        while (!goal.m_8036_() && tries < 400) tries++;
        goal.m_8056_();
        // One of the two grenades was used.
        assertEquals(1, s.getInventory().m_8020_(0).m_41613_());
        // Exactly one grenade entity exists in a box around s grown by 3.
        assertEquals(1, h.level().m_45976_(GrenadeEntity.class, s.m_20191_().m_82400_(3)).size());
        h.stop();
    }

    @Test
    void meleeWhenTheGunIsGone() {
        TestHost h = TestHost.start();
        h.player.m_6034_(0.5, 64, -60);
        float[] hit = new float[3];
        Loadout[] loadouts = {Loadout.UNARMED, Loadout.KNIFEMAN, Loadout.MACHETE};
        for (int i = 0; i < 3; i++) {
            // Lanes 30 apart on x (0.5, 30.5 and 60.5) keep each soldier and zombie pair apart
            // from the others.
            SoldierEntity s = wild(h, 0.5 + 30 * i, 0, "");
            s.equipLoadout(loadouts[i]);
            assertFalse(s.hasUsableGun());
            Zombie z = zombie(h, 0.5 + 30 * i, 2.5);
            s.m_6710_(z);
            // Ticks until the zombie leaves its starting 20, for at most 60 ticks, so hit[i]
            // records a single blow.
            for (int t = 0; t < 60 && z.m_21223_() == 20f; t++) h.tick(1);
            hit[i] = 20f - z.m_21223_();   // one melee hit
            assertSame(s, z.m_21188_());
        }
        // Unarmed deals 1, and each blade adds its sword damage to that 1; the last assert also
        // fixes knife below machete.
        assertEquals(1f, hit[0], 1e-4);
        assertEquals(1f + ((SwordItem) ModItems.KNIFE.get()).m_43299_(), hit[1], 1e-4);
        assertEquals(1f + ((SwordItem) ModItems.MACHETE.get()).m_43299_(), hit[2], 1e-4);
        assertTrue(hit[0] < hit[1] && hit[1] < hit[2]);
        h.stop();
    }

    @Test
    void coverIsSoughtWhileReloading() {
        TestHost h = TestHost.start();
        // A stone wall three high (y 64 to 66) along x 2 to 9 at z 3 lies between the threat at z
        // 15.5 and the space below z 3; the soldier starts at x 0.5, off the wall's end, so it
        // must move to be covered.
        for (int x = 2; x <= 9; x++) for (int y = 64; y <= 66; y++) h.level().setBlock(new BlockPos(x, y, 3), Blocks.STONE.defaultBlockState());
        SoldierEntity s = wild(h, 0.5, 0.5, "");
        s.setOrder(SoldierOrder.IDLE, null);
        Zombie threat = new Zombie(Zombie.TYPE, h.level());   // stands still: never added to the world
        threat.m_6034_(0.5, 64, 15.5);
        s.m_6710_(threat);
        SoldierConfig.TACTICS.set(false);   // no strafing: only cover moves it
        boolean hidden = false;
        // At most 8 rounds of 50 ticks (400 ticks in all); each round empties the magazine again
        // so the soldier keeps reloading.
        for (int round = 0; round < 8 && !hidden; round++) {
            GunItem.setAmmo(s.getGunStack(), 0);
            s.startReload();
            for (int i = 0; i < 50 && !hidden; i++) {
                h.tick(1);
                BlockPos spot = s.m_20183_();   // the cell it stands in: walking stops short of the cell's centre
                // Hidden means a block-collider ray from the threat to a point 1.6 above the
                // centre of the soldier's cell hits a block first.
                hidden = h.level().m_45547_(new ClipContext(threat.m_146892_(), new Vec3(spot.m_123341_() + 0.5, spot.m_123342_() + 1.6,
                        spot.m_123343_() + 0.5), ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, threat)).m_6662_() == HitResult.Type.BLOCK;
            }
        }
        SoldierConfig.TACTICS.set(true);
        assertTrue(hidden, "walked behind the wall");
        h.stop();
    }

    @Test
    void mobsTargetSoldiersOnlyWhenEnabled() {
        TestHost h = TestHost.start();
        h.player.m_6034_(0.5, 64, -80);
        SoldierConfig.ATTACK_MONSTERS.set(false);
        try {
            SoldierEntity s = wild(h, 0.5, 0, "");
            Zombie z = zombie(h, 0.5, 8);
            h.tick(100);
            assertSame(s, z.m_5448_());
            // Turning MONSTERS_ATTACK_SOLDIERS off is checked on a zombie spawned afterwards; the
            // first zombie is not checked again.
            SoldierConfig.MONSTERS_ATTACK_SOLDIERS.set(false);
            Zombie calm = zombie(h, 8.5, 0);
            h.tick(40);
            assertNull(calm.m_5448_());
        } finally {
            SoldierConfig.ATTACK_MONSTERS.set(true);
            SoldierConfig.MONSTERS_ATTACK_SOLDIERS.set(true);
            h.stop();
        }
    }
}

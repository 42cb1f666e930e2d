/*
 * Tests the frag grenade. A player's throw uses up one item and starts a cooldown, the grenade
 * comes to rest, and its blast reaches an enemy zombie while sparing the thrower and the thrower's
 * soldier. A second test checks a bounce off a wall and the fuse timing. The helpers still and
 * grenades are shared, and the artillery tests also use still.
 */
package com.welbefen.items;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.entity.GrenadeEntity;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** E2: the frag grenade thrown by a player. */
class ItemsGrenadeTest {
    /**
     * Spawns a zombie through ItemsGunTest.zombie and sets the base value of its
     * Attributes.f_22279_ to 0.
     */
    static Zombie still(TestHost h, double x, double z) {
        Zombie m = ItemsGunTest.zombie(h, x, z);
        m.m_21051_(Attributes.f_22279_).m_22100_(0.0);
        return m;
    }

    static List<GrenadeEntity> grenades(TestHost h) {
        // Searches a fixed box around the origin, which covers throws made from the test player's
        // position.
        return h.level().m_45976_(GrenadeEntity.class, new AABB(-50, 0, -50, 50, 100, 50));
    }

    @Test
    void thrownGrenadeLandsRestsAndBlastsEnemiesButNotTheThrowersSide() {
        TestHost h = TestHost.start();
        try {
            SoldierEntity mine = SoldiersAPI.spawnSoldier(h.level(), new Vec3(2.5, 64, 3.5), h.player.m_20148_(), "", Loadout.RIFLEMAN);
            mine.setFireAtWill(false);
            Zombie z = still(h, 0.5, 7);
            ItemStack nades = new ItemStack(ModItems.FRAG_GRENADE.get(), 2);
            ItemsGunTest.use(h, nades);
            // The throw consumes one of the two items and puts the item on the player's m_36335_
            // cooldown.
            assertEquals(1, nades.m_41613_());
            assertTrue(h.player.m_36335_().m_41519_(ModItems.FRAG_GRENADE.get()));
            GrenadeEntity g = grenades(h).get(0);
            // After 40 ticks the grenade lies at y 64 with no vertical motion and has not yet gone
            // off. Ten ticks later it is removed, and the zombie has been hurt, with the damage
            // credited to the player.
            h.tick(40);
            assertEquals(0.0, g.m_20184_().f_82480_, 1e-9, "resting on the floor");
            assertEquals(64.0, g.m_20186_(), 0.1);
            assertEquals(20f, z.m_21223_());
            h.tick(10);
            assertTrue(g.m_213877_());
            assertTrue(z.m_21223_() < 20f);
            assertSame(h.player, z.m_21188_());
            assertEquals(20f, h.player.m_21223_());
            assertEquals(mine.m_21233_(), mine.m_21223_());
        } finally {
            h.stop();
        }
    }

    @Test
    void grenadeBouncesOffAWallAndGoesOffWhenItsFuseEnds() {
        TestHost h = TestHost.start();
        try {
            // A four-block stone column at z 4 stands in the grenade's path along +z.
            for (int y = 64; y < 68; y++) h.level().setBlock(new BlockPos(0, y, 4), Blocks.STONE.defaultBlockState());
            GrenadeEntity g = new GrenadeEntity(h.level(), h.player);
            g.m_6034_(0.5, 65, 0.5);
            g.m_20256_(new Vec3(0, 0, 0.6));
            // A fuse of 30: after 29 ticks the grenade still exists, and it is removed on tick 30.
            g.setFuse(30);
            h.level().m_7967_(g);
            h.tick(8);
            // After 8 ticks the z motion is negative and the grenade is still short of the wall,
            // which shows it bounced.
            assertTrue(g.m_20184_().f_82481_ < 0, "bounced back off the wall");
            assertTrue(g.m_20189_() < 4);
            h.tick(21);
            assertFalse(g.m_213877_());
            h.tick(1);
            assertTrue(g.m_213877_());
        } finally {
            h.stop();
        }
    }
}

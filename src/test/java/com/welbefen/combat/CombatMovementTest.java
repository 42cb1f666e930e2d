/*
 * Checks soldier stance during reload and wall climbing, each test on a fresh TestHost with an
 * ownerless rifleman from the soldier helper. The kneel test turns SEEK_COVER off inside
 * try/finally, then reads pose, height and the movement attribute at set ticks. The climb test
 * puts a wall across the lane and orders a move past it.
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
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** D3 stances and getting unstuck. */
class CombatMovementTest {
    static SoldierEntity soldier(TestHost h, double x, double z) {
        SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(x, 64, z), null, "", Loadout.RIFLEMAN);
        s.equipLoadout(Loadout.RIFLEMAN);
        return s;
    }

    @Test
    void kneelsToReloadInContactAndStandsOnceOutOfIt() {
        TestHost h = TestHost.start();
        SoldierConfig.SEEK_COVER.set(false);   // it stays where it is
        try {
            SoldierEntity s = soldier(h, 0.5, 0.5);
            s.setFireAtWill(false);             // holds fire: no strafing
            double speed = s.m_21133_(Attributes.f_22279_);
            Zombie threat = new Zombie(Zombie.TYPE, h.level());   // stands still: never added to the world
            threat.m_6034_(0.5, 64, 10.5);
            s.m_6710_(threat);
            GunItem.setAmmo(s.getGunStack(), 0);
            s.startReload();
            h.tick(1);
            // One tick after the reload starts, the soldier is crouching, its height is 1.5 and
            // the movement attribute is 0.6 of its start value.
            assertTrue(s.m_217003_(Pose.CROUCHING));
            assertEquals(1.5f, s.m_20206_());
            assertEquals(speed * 0.6, s.m_21133_(Attributes.f_22279_), 1e-9);
            s.m_6710_(null);
            // Still down 25 ticks after the threat is cleared and standing at 35, so the 30-tick
            // hold falls between the two checks.
            h.tick(25);
            assertFalse(s.m_217003_(Pose.STANDING), "stays down for 30 ticks after contact");
            h.tick(10);
            assertTrue(s.m_217003_(Pose.STANDING));
            assertEquals(speed, s.m_21133_(Attributes.f_22279_), 1e-9);
        } finally {
            SoldierConfig.SEEK_COVER.set(true);
            h.stop();
        }
    }

    @Test
    void climbsAWallItCannotWalkAround() {
        TestHost h = TestHost.start();
        // A stone wall 25 wide (x -12 to 12) and three high at z 5 lies across the path to the
        // MOVE target at z 14.
        for (int x = -12; x <= 12; x++) for (int y = 64; y <= 66; y++) h.level().setBlock(new BlockPos(x, y, 5), Blocks.STONE.defaultBlockState());
        SoldierEntity s = soldier(h, 0.5, 0.5);
        s.setFireAtWill(false);
        s.setOrder(SoldierOrder.MOVE, new BlockPos(0, 64, 14));
        double top = 0;
        // Stops once z passes 6 or after 300 ticks; top keeps the highest y seen.
        for (int i = 0; i < 300 && s.m_20189_() < 6; i++) {
            h.tick(1);
            top = Math.max(top, s.m_20186_());
        }
        assertTrue(s.m_20189_() > 6, "past the wall: z=" + s.m_20189_());
        // A peak above 66.9 means it went over the top block at y 66, not round an end 12 blocks
        // aside.
        assertTrue(top > 66.9, "over it, not around it");
        h.stop();
    }
}

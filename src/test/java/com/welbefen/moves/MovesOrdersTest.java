/*
 * Checks the movement orders of owned soldiers as the TestHost world ticks. The order command or
 * OrderService.issue sets each soldier's order and order position, and after a number of ticks the
 * tests read where each soldier stands, which order it now holds and which way it faces. MOVE ends
 * in GUARD on arrival or on timeout, and RETREAT ends in FOLLOW when there is an owner and in
 * GUARD when there is none. Tests that change SoldierConfig values restore them in finally, and
 * every test gets a fresh host that is stopped after it.
 */
package com.welbefen.moves;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.OrderService;
import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** D1: hold, advance, move, follow, guard, retreat and formation move soldiers as the world ticks. */
class MovesOrdersTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own host, which stop
     * shuts down afterwards.
     */
    private final TestHost h = TestHost.start();

    @AfterEach
    void stop() { h.stop(); }

    /** n soldiers of the player (or ownerless), one every two blocks along x from (x, z). */
    List<SoldierEntity> spawn(int n, double x, double z, boolean owned) {
        List<SoldierEntity> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // A null owner makes the soldier ownerless, which the retreat test uses for its
            // no-owner case.
            UUID owner = owned ? h.player.m_20148_() : null;
            out.add(SoldiersAPI.spawnSoldier(h.level(), new Vec3(x + 2 * i, 64, z), owner, "", null));
        }
        return out;
    }

    /**
     * Distance from the soldier to the point with the block's x and z centred by 0.5 and its y
     * left as it is.
     */
    static double dist(SoldierEntity s, BlockPos p) { return Math.sqrt(s.m_20275_(p.m_123341_() + .5, p.m_123342_(), p.m_123343_() + .5)); }

    @Test
    void holdKeepsEachSoldierWhereItStands() {
        List<SoldierEntity> squad = spawn(3, -2, -6, true);
        assertEquals(List.of("Order: Hold Position (3 soldiers)"), h.run("/soldier order hold"));
        h.tick(100);
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.IDLE, s.getOrder());
            assertTrue(dist(s, s.getOrderPos()) < 1.0, "stays on its block");
        }
    }

    @Test
    void moveWalksToTheLookedAtBlockAndArrivalTurnsItIntoGuard() {
        List<SoldierEntity> squad = spawn(4, -3, -8, true);
        // Finds the block the player looks at within 128 blocks and steps one block out from the
        // face that was hit; that block is the point move aims at.
        BlockHitResult hit = (BlockHitResult) h.player.m_19907_(128, 1f, false);
        BlockPos point = hit.m_82425_().m_121945_(hit.m_82434_());
        h.run("/soldier order move");
        List<BlockPos> spots = squad.stream().map(SoldierEntity::getOrderPos).toList();
        // The offsets i % 5 - 2 give -2, -1, 0 and 1 along x for the four soldiers, each two
        // blocks back along z.
        for (int i = 0; i < 4; i++) assertTrue(spots.contains(point.m_7918_(i % 5 - 2, 0, -2)));
        assertEquals(SoldierOrder.MOVE, squad.get(0).getOrder());
        h.tick(200);
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.GUARD, s.getOrder());
            // Arrival counts within the square root of 6 of the spot's centre.
            assertTrue(dist(s, s.getOrderPos()) <= Math.sqrt(6.0));
        }
    }

    @Test
    void moveGivesUpAfterItsTimeoutAndGuardsWhereItStands() {
        SoldierEntity s = spawn(1, 0, -4, true).get(0);
        // A point 400 blocks away that cannot be reached in the ticks given.
        s.setOrder(SoldierOrder.MOVE, new BlockPos(400, 64, -4));
        h.tick(300);
        // Still moving after 300 ticks, so the timeout lies beyond 300 and has run out by 605
        // ticks in total.
        assertEquals(SoldierOrder.MOVE, s.getOrder());
        h.tick(305);
        assertEquals(SoldierOrder.GUARD, s.getOrder());
        assertEquals(s.m_20183_(), s.getOrderPos());
        assertTrue(s.m_20185_() > 50 && s.m_20185_() < 390, "walked a while, then stopped short: " + s.m_20182_());
    }

    @Test
    void advanceMarchesAlongTheLookAndKeepsTheSquadsShape() {
        List<SoldierEntity> squad = spawn(3, -4, -5, true);
        // Moves the middle soldier off the line so the three form an L; each soldier then keeps
        // its own offset.
        squad.get(1).m_6034_(-2.5, 64, -8.5); // break the line: an L shape
        h.run("/soldier order advance");
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.MOVE, s.getOrder());
            // Each target is that soldier's own block shifted by ADVANCE_DISTANCE along +z, so the
            // squad keeps its shape instead of gathering at one point.
            assertEquals(s.m_20183_().m_7918_(0, 0, SoldierConfig.ADVANCE_DISTANCE.get()), s.getOrderPos());
        }
        h.tick(200);
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.GUARD, s.getOrder());
            assertTrue(dist(s, s.getOrderPos()) <= Math.sqrt(6.0));
        }
    }

    @Test
    void followWalksAfterTheOwner() {
        List<SoldierEntity> squad = spawn(3, -2, -3, true);
        h.run("/soldier order follow");
        h.player.m_6034_(20.5, 64, 10.5);
        h.tick(200);
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.FOLLOW, s.getOrder());
            // Each soldier must be within 7.5 blocks of the owner after 200 ticks.
            assertTrue(Math.sqrt(s.m_20280_(h.player)) < 7.5, "caught up: " + s.m_20182_());
        }
    }

    @Test
    void followTeleportsOnlyBeyondTheTeleportDistance() {
        int was = SoldierConfig.FOLLOW_TELEPORT_DISTANCE.get();
        // Lowers the teleport distance to 20 so that the two player positions fall on either side
        // of it.
        SoldierConfig.FOLLOW_TELEPORT_DISTANCE.set(20);
        try {
            SoldierEntity s = spawn(1, 0, -3, true).get(0);
            h.player.m_6034_(15.5, 64, 0.5);
            h.tick(3);
            // About 15 blocks away, under the distance, the soldier is still more than 12 away
            // after 3 ticks, so it walked.
            assertTrue(s.m_20270_(h.player) > 12, "walks within the distance");
            h.player.m_6034_(40.5, 64, 0.5);
            h.tick(3);
            // About 40 blocks away, over the distance, the soldier ends within 3.5 of the owner in
            // just 3 ticks.
            assertTrue(s.m_20270_(h.player) < 3.5, "teleported next to the owner");
        } finally {
            SoldierConfig.FOLLOW_TELEPORT_DISTANCE.set(was);
        }
    }

    @Test
    void guardReturnsToItsPointWhenPushedOff() {
        List<SoldierEntity> squad = spawn(2, -1, -4, true);
        h.run("/soldier order guard");
        h.tick(100);
        SoldierEntity s = squad.get(0);
        BlockPos point = s.getOrderPos();
        assertEquals(SoldierOrder.GUARD, s.getOrder());
        // Moves the soldier 9 blocks along x from its guard point.
        s.m_6034_(point.m_123341_() + 9.5, 64, point.m_123343_() + 0.5);
        h.tick(150);
        assertTrue(dist(s, point) <= 2.5, "back at its point: " + s.m_20182_());
    }

    @Test
    void retreatRunsToTheOwnerThenFollowsOrGuardsWithoutOne() {
        List<SoldierEntity> squad = spawn(2, 15, 15, true);
        // An ownerless soldier far from the player, with only its given point to retreat to.
        SoldierEntity lone = spawn(1, -20, -20, false).get(0);
        squad.forEach(s -> s.setOrder(SoldierOrder.GUARD, s.m_20183_()));
        // Only the two owned soldiers are counted; the ownerless one does not belong to the
        // player.
        assertEquals(2, OrderService.issue(h.player, SoldierCommand.RETREAT));
        lone.setOrder(SoldierOrder.RETREAT, new BlockPos(-5, 64, -20));
        h.tick(200);
        for (SoldierEntity s : squad) {
            assertEquals(SoldierOrder.FOLLOW, s.getOrder());
            assertTrue(s.m_20270_(h.player) <= 7.5);
        }
        assertEquals(SoldierOrder.GUARD, lone.getOrder());
        // Its given point is at x -5, so being past x -10 shows it ran there before it began
        // guarding.
        assertTrue(lone.m_20185_() > -10, "ran to its posted point first");
        assertEquals(lone.m_20183_(), lone.getOrderPos());
    }

    @Test
    void formationPutsSixSoldiersInRowsOfFourOnExactSlotsFacingThePlayersYaw() {
        int was = SoldierConfig.FORMATION_COLUMNS.get();
        SoldierConfig.FORMATION_COLUMNS.set(4);
        try {
            List<SoldierEntity> squad = spawn(6, 4, 6, true);
            h.player.m_146922_(90f); // facing -x: rows go out to -x, the player's right is -z
            h.run("/soldier order formation");
            // slot -> (x, z): row 0 four abreast 4 blocks ahead, row 1 two centred 2 blocks ahead
            double[][] slots = {{-3.5, 3.5}, {-3.5, 1.5}, {-3.5, -0.5}, {-3.5, -2.5}, {-1.5, 1.5}, {-1.5, -0.5}};
            h.tick(200);
            for (SoldierEntity s : squad) {
                // The slot index selects the expected x, z from the table, and the count check
                // below makes the six indices distinct.
                double[] want = slots[s.getFormationSlot()];
                assertEquals(SoldierOrder.FORMATION, s.getOrder());
                // The exact position must equal the slot's point to within 1e-9.
                assertEquals(0, s.getExactPos().m_82554_(new Vec3(want[0], 64, want[1])), 1e-9);
                assertTrue(Math.hypot(s.m_20185_() - want[0], s.m_20189_() - want[1]) < 0.3, "on its slot");
                // Every soldier faces the player's yaw of 90.
                assertEquals(90f, s.m_146908_(), 1e-3);
            }
            assertEquals(6, squad.stream().map(SoldierEntity::getFormationSlot).distinct().count());
        } finally {
            SoldierConfig.FORMATION_COLUMNS.set(was);
        }
    }
}

/*
 * Exercises the building occupation and vehicle orders in a TestHost world. BuildingGarrison.plan
 * scans a placed plank house for entrance, window and interior posts, and the occupy command
 * assigns one of these posts to each soldier; the board, dismount and driving tests use a
 * VehicleEntity of a TANK type built in this class. Before any test runs, the superbwarfare id is
 * added to ModList.LOADED and SbwBridge's cached ready field is cleared by reflection so it probes
 * again; after all tests the id is removed only if this class added it, and the field is cleared
 * once more. Each test builds its own host through the instance field and stops it afterwards.
 */
package com.welbefen.moves;

import static org.junit.jupiter.api.Assertions.*;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.compat.SbwBridge;
import com.welbefen.entity.BuildingGarrison;
import com.welbefen.entity.OrderService;
import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** D1 occupy and D6 board / dismount / driving, with a placed building and the Superb Warfare stand-in vehicle. */
class MovesBuildingVehicleTest {
    /**
     * The entity type for the test vehicle, 3 by 2 in size with the id "tank"; VehicleEntity's
     * two-argument constructor makes each one a TANK with four seats.
     */
    private static final EntityType<VehicleEntity> TANK =
            EntityType.Builder.<VehicleEntity>m_20704_(VehicleEntity::new, MobCategory.MISC).m_20699_(3f, 2f).m_20712_("tank");
    /**
     * True only if loadSbw actually added the id, so unloadSbw never removes an entry that was
     * already there.
     */
    private static boolean added;
    /**
     * JUnit creates a new instance for every test, so each test starts its own host.
     */
    private final TestHost h = TestHost.start();

    /** The host loads Superb Warfare for these tests; SbwBridge probes it afresh. */
    @BeforeAll
    static void loadSbw() throws Exception { added = ModList.LOADED.add("superbwarfare"); reprobe(); }

    @AfterAll
    static void unloadSbw() throws Exception { if (added) ModList.LOADED.remove("superbwarfare"); reprobe(); }

    /**
     * Sets the private static ready field to null through reflection; setAccessible is needed
     * because the field is not public.
     */
    static void reprobe() throws Exception {
        var f = SbwBridge.class.getDeclaredField("ready");
        f.setAccessible(true);
        f.set(null, null);
    }

    @AfterEach
    void stop() { h.stop(); }

    /**
     * Takes x, z pairs, each soldier owned by the host player with no loadout; an odd-length array
     * fails on the missing last z.
     */
    List<SoldierEntity> spawn(double... xz) {
        List<SoldierEntity> out = new ArrayList<>();
        for (int i = 0; i < xz.length; i += 2)
            out.add(SoldiersAPI.spawnSoldier(h.level(), new Vec3(xz[i], 64, xz[i + 1]), h.player.m_20148_(), "", null));
        return out;
    }

    void set(int x, int y, int z, Block b) { h.level().setBlock(new BlockPos(x, y, z), b.defaultBlockState()); }

    /** A plank house x -3..4, z 6..12 with a roof at y 67, a door in the near wall and three glass windows. */
    void house() {
        // The plank layer at y 67 covers the whole 8 by 7 footprint, while walls from y 64 to 66
        // rise only on the rim at x -3, x 4, z 6 and z 12.
        for (int x = -3; x <= 4; x++) for (int z = 6; z <= 12; z++) {
            set(x, 67, z, Blocks.OAK_PLANKS);
            if (x == -3 || x == 4 || z == 6 || z == 12) for (int y = 64; y < 67; y++) set(x, y, z, Blocks.OAK_PLANKS);
        }
        set(0, 64, 6, Blocks.OAK_DOOR);
        set(0, 65, 6, Blocks.OAK_DOOR);
        set(-3, 65, 9, Blocks.GLASS);
        set(4, 65, 9, Blocks.GLASS_PANE);
        set(0, 65, 12, Blocks.GLASS);
    }

    @Test
    void occupyPostsTheSquadAtTheEntranceWindowsAndInsideTheBuildingLookedAt() {
        house();
        // Six soldiers inside the house, one for each of the six posts the plan yields.
        List<SoldierEntity> squad = spawn(-1, 8, 1, 8, 2, 10, -1, 10, 0, 9, 3, 11);
        // Plans from (0, 63, 4), in front of the door wall at z 6, asking for 6 posts.
        var posts = BuildingGarrison.plan(h.level(), new BlockPos(0, 63, 4), 6);
        Map<BuildingGarrison.Kind, List<BlockPos>> byKind = posts.stream().collect(Collectors.groupingBy(
                BuildingGarrison.Post::kind, Collectors.mapping(BuildingGarrison.Post::pos, Collectors.toList())));
        // The single entrance post is one block inside the door, at z 7.
        assertEquals(List.of(new BlockPos(0, 64, 7)), byKind.get(BuildingGarrison.Kind.ENTRANCE));
        // Each window post sits one block inward from its glass: the glass at z 12 gives z 11, at
        // x 4 gives x 3 and at x -3 gives x -2, and the list order is part of the check.
        assertEquals(List.of(new BlockPos(0, 64, 11), new BlockPos(3, 64, 9), new BlockPos(-2, 64, 9)),
                byKind.get(BuildingGarrison.Kind.WINDOW));
        // The remaining two of the six posts are interior.
        assertEquals(2, byKind.get(BuildingGarrison.Kind.INTERIOR).size());

        assertEquals(List.of("Order: Occupy Building (6 soldiers)"), h.run("/soldier order occupy"));
        h.tick(200);
        for (SoldierEntity s : squad) {
            // Each soldier's order position must match a post; removing each match means that a
            // second soldier on the same post fails orElseThrow.
            BuildingGarrison.Post post = posts.stream().filter(p -> p.pos().equals(s.getOrderPos())).findFirst().orElseThrow();
            posts.remove(post);
            assertEquals(SoldierOrder.GARRISON, s.getOrder());
            assertTrue(s.m_20238_(Vec3.m_82539_(post.pos())) <= 1.2, "at its post " + post);
            assertEquals(post.yaw(), s.m_146908_(), 1e-3);
        }
        // The door is in the z 6 wall, and the post behind it must face yaw 180, away from the
        // building.
        assertEquals(180f, squad.stream().filter(s -> s.getOrderPos().equals(new BlockPos(0, 64, 7)))
                .findFirst().orElseThrow().m_146908_(), 1e-3, "the entrance post faces out of the door");
    }

    @Test
    void occupyInTheOpenSaysNoBuilding() {
        // No house is built here, so occupy finds nothing and the soldier keeps its FOLLOW order.
        SoldierEntity s = spawn(0, -3).get(0);
        assertEquals(List.of("No building found there."), h.run("/soldier order occupy"));
        assertEquals(SoldierOrder.FOLLOW, s.getOrder());
    }

    @Test
    void boardWithNoVehicleInSightIsRefused() {
        SoldierEntity s = spawn(0, -3).get(0);
        // issue returns 0 because no soldier was ordered when no vehicle is found.
        assertEquals(0, OrderService.issue(h.player, SoldierCommand.BOARD));
        assertEquals("No vehicle found there.", h.player.messages.get(h.player.messages.size() - 1));
        assertEquals(SoldierOrder.FOLLOW, s.getOrder());
        assertNull(s.getBoardTarget());
    }

    @Test
    void boardWalksToTheVehicleAndMountsItThenDismountLeavesItToGuard() {
        VehicleEntity tank = new VehicleEntity(TANK, h.level());
        tank.m_6034_(0.5, 64, 8.5);
        h.level().m_7967_(tank);
        // Five soldiers for a vehicle with four seats, so one of them must be turned away.
        List<SoldierEntity> squad = spawn(-6, -6, -3, -6, 0, -6, 3, -6, 6, -6);
        assertEquals(List.of("Order: Board Vehicle (5 soldiers)"), h.run("/soldier order board"));
        // The command sets the board target at once, before any tick has run.
        assertEquals(tank.m_20148_(), squad.get(0).getBoardTarget());
        h.tick(200);
        List<SoldierEntity> aboard = squad.stream().filter(s -> s.m_20202_() == tank).toList();
        assertEquals(4, aboard.size(), "a full tank takes four");
        aboard.forEach(s -> assertEquals(SoldierOrder.FOLLOW, s.getOrder()));
        // The one soldier for which m_20159_ is still false after 200 ticks.
        SoldierEntity left = squad.stream().filter(s -> !s.m_20159_()).findFirst().orElseThrow();
        assertEquals(SoldierOrder.GUARD, left.getOrder(), "refused a seat, it guards");
        assertNull(left.getBoardTarget());

        h.run("/soldier order dismount");
        // After dismounting, each former rider guards the block it now stands on.
        for (SoldierEntity s : aboard) {
            assertFalse(s.m_20159_());
            assertEquals(SoldierOrder.GUARD, s.getOrder());
            assertEquals(s.m_20183_(), s.getOrderPos());
        }
        assertTrue(tank.m_20197_().isEmpty());
    }

    @Test
    void theDriverInSeatZeroSteersTowardTheOrderPoint() {
        VehicleEntity tank = new VehicleEntity(TANK, h.level());
        tank.m_6034_(0.5, 64, -8.5); // facing +z (yaw 0)
        h.level().m_7967_(tank);
        List<SoldierEntity> crew = spawn(0, -6, 1, -6);
        // Seats follow boarding order, so the first soldier to board gets seat 0, the driver's
        // seat.
        crew.forEach(s -> assertTrue(s.m_20329_(tank)));
        assertEquals(0, tank.getSeatIndex(crew.get(0)));
        BlockPos point = new BlockPos(40, 64, -9); // due east: yaw -90
        crew.get(0).setOrder(SoldierOrder.MOVE, point);
        crew.get(1).setOrder(SoldierOrder.FOLLOW, null); // a passenger's order does not steer
        h.tick(40);
        // Mth.m_14177_ wraps the yaw before it is compared with -90, allowing 8 degrees of error.
        assertEquals(-90f, net.minecraft.util.Mth.m_14177_(tank.m_146908_()), 8f, "turned toward the point");
        assertTrue(tank.m_20185_() > 2, "and drives there");
        h.tick(300);
        // The tank must end within 6 blocks of the point's centre at (40.5, -8.5); the driver then
        // guards while the passenger stays aboard.
        assertTrue(Math.hypot(tank.m_20185_() - 40.5, tank.m_20189_() + 8.5) < 6, "arrived: " + tank.m_20182_());
        assertEquals(SoldierOrder.GUARD, crew.get(0).getOrder());
        assertSame(tank, crew.get(1).m_20202_());
    }
}

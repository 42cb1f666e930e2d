/*
 * Covers soldier persistence, death drops and the two items that place soldiers. The save test
 * fills in a soldier's state, writes it with m_20240_, reads it into a fresh entity with m_20258_
 * and requires a second write to give an equal tag; it then deals the original 1000 damage and
 * checks which items land nearby. The spawner and the spawn egg are used on a block through useOn,
 * with SoldierConfig values changed for a test and restored in finally.
 */
package com.welbefen.moves;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.item.GunItem;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** D7 save/load and death drops, E4 the soldier spawner, D9 the spawn egg. */
class MovesSoldierStateTest {
    private final TestHost h = TestHost.start();

    @AfterEach
    void stop() { h.stop(); }

    /**
     * Uses the item on the top face of the block with a new one-item stack in the main hand, so
     * every call starts from a full stack.
     */
    void useOn(Item item, BlockPos block) {
        ItemStack stack = new ItemStack(item);
        item.m_6225_(new UseOnContext(h.level(), h.player, InteractionHand.MAIN_HAND, stack, block, Direction.UP));
    }

    @Test
    void everySavedFieldSurvivesSaveAndLoadAndDeathDropsTheBackpack() {
        SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(3.5, 64, 2.5), h.player.m_20148_(), "de", Loadout.PISTOLEER);
        // A random UUID that matches no entity, which is enough to check that the field survives
        // the round trip.
        UUID vehicle = UUID.randomUUID();
        s.setSkinName("Notch");
        s.setSquad(4);
        // Puts the soldier in SUPPRESS with order position (9, 64, 9), which the loaded copy must
        // report.
        s.startSuppress(new BlockPos(9, 64, 9), 77);
        s.setExactPos(new Vec3(1.25, 64, -2.75));
        s.setBoardTarget(vehicle);
        s.setFormationSlot(5);
        s.setFormationYaw(135f);
        s.setFireAtWill(false);
        // Slot 3 of the soldier's inventory holds the only item expected to drop on death.
        s.getInventory().m_6836_(3, new ItemStack(ModItems.AMMO_9MM.get(), 20));
        GunItem.setAmmo(s.m_21205_(), 7);
        CompoundTag saved = s.m_20240_(new CompoundTag());

        // A fresh soldier of the registered type, with no state set before loading.
        SoldierEntity loaded = ModEntities.SOLDIER.get().m_20615_(h.level());
        loaded.m_20258_(saved);
        assertEquals("de", loaded.getFaction());
        assertEquals(s.getCountryColor(), loaded.getCountryColor());
        assertEquals("Notch", loaded.getSkinName());
        assertEquals(4, loaded.getSquad());
        assertEquals(h.player.m_20148_(), loaded.getOwnerId());
        assertEquals(SoldierOrder.SUPPRESS, loaded.getOrder());
        assertEquals(new BlockPos(9, 64, 9), loaded.getOrderPos());
        assertEquals(new Vec3(1.25, 64, -2.75), loaded.getExactPos());
        assertEquals(vehicle, loaded.getBoardTarget());
        assertEquals(5, loaded.getFormationSlot());
        assertFalse(loaded.isFireAtWill());
        assertEquals(s.getReserveAmmo(), loaded.getReserveAmmo());
        // Reserve ammo must be above zero so that the equality above is not a trivial 0 equals 0.
        assertTrue(loaded.getReserveAmmo() > 0);
        assertEquals(20, loaded.getInventory().m_8020_(3).m_41613_());
        assertEquals(7, GunItem.getAmmo(loaded.m_21205_()));
        // Saving the loaded soldier writes the same tag: nothing (suppress ticks, formation yaw…) was lost.
        assertEquals(saved, loaded.m_20240_(new CompoundTag()));

        // 1000 damage from a source built with nulls is expected to kill the soldier.
        s.m_6469_(h.level().m_269111_().m_269036_(null, null), 1000f);
        // Collects the item entities within 2 blocks of where the soldier was.
        List<Item> dropped = h.level().m_45976_(ItemEntity.class, new AABB(s.m_20182_(), s.m_20182_()).m_82400_(2))
                .stream().map(e -> e.m_32055_().m_41720_()).toList();
        assertEquals(List.of(ModItems.AMMO_9MM.get()), dropped, "the backpack drops, the weapon does not");
    }

    @Test
    void spawnerSpawnsOneOrFiveWhenSneakingUpToTheCap() {
        UUID me = h.player.m_20148_();
        // Used on (0, 63, 4), the first soldier is expected exactly at (-0.7, 64, 3.9), with the
        // FOLLOW order.
        useOn(ModItems.SOLDIER_SPAWNER.get(), new BlockPos(0, 63, 4));
        assertEquals(1, SoldierManager.count(me));
        SoldierEntity first = SoldierManager.all(me).get(0);
        assertEquals(new Vec3(-0.7, 64, 3.9).m_82554_(first.m_20182_()), 0, 1e-9);
        assertEquals(SoldierOrder.FOLLOW, first.getOrder());
        h.player.m_20260_(true);
        // A sneaking use adds five more, so 1 + 5 = 6.
        useOn(ModItems.SOLDIER_SPAWNER.get(), new BlockPos(0, 63, 4));
        assertEquals(6, SoldierManager.count(me));
        int cap = SoldierConfig.MAX_SOLDIERS_PER_PLAYER.get();
        // With the cap at 8, the next sneaking use adds only 2 of its five, going from 6 to 8, and
        // sends exactly one limit message.
        SoldierConfig.MAX_SOLDIERS_PER_PLAYER.set(8);
        try {
            int before = h.player.messages.size();
            useOn(ModItems.SOLDIER_SPAWNER.get(), new BlockPos(0, 63, 4));
            assertEquals(8, SoldierManager.count(me));
            // Only the messages sent after before are compared, so earlier chat does not matter.
            assertEquals(List.of("Soldier limit reached (8)."), h.player.messages.subList(before, h.player.messages.size()));
        } finally {
            SoldierConfig.MAX_SOLDIERS_PER_PLAYER.set(cap);
            h.player.m_20260_(false);
        }
    }

    @Test
    void spawnEggSpawnsASoldierArmedWithTheDefaultLoadout() {
        boolean tacz = SoldierConfig.TACZ_BY_DEFAULT.get();
        SoldierConfig.TACZ_BY_DEFAULT.set(false); // in case another test loaded TACZ: the internal loadout
        String loadout = SoldierConfig.DEFAULT_LOADOUT.get();
        // With GUNNER as the default loadout, the egg's soldier must carry an SMG.
        SoldierConfig.DEFAULT_LOADOUT.set("GUNNER");
        try {
            useOn(ModItems.SOLDIER_SPAWN_EGG.get(), new BlockPos(5, 63, 5));
            // The egg was used on (5, 63, 5), so the soldier is searched for in the box just above
            // that block.
            SoldierEntity s = h.level().m_45976_(SoldierEntity.class, new AABB(5, 64, 5, 6, 66, 6)).get(0);
            ItemStack gun = s.m_21205_();
            assertSame(ModItems.SMG.get(), gun.m_41720_());
            int mag = ((GunItem) gun.m_41720_()).type().magazine();
            assertEquals(mag, GunItem.getAmmo(gun));
            // A full magazine is loaded and RESERVE_MAGAZINES more magazines are held in reserve.
            assertEquals(mag * SoldierConfig.RESERVE_MAGAZINES.get(), s.getReserveAmmo());
            assertEquals(SoldierOrder.IDLE, s.getOrder());
            assertEquals(new BlockPos(5, 64, 5), s.getOrderPos());
            // An egg-spawned soldier has no owner and idles at the block it was placed on.
            assertNull(s.getOwnerId());
        } finally {
            SoldierConfig.TACZ_BY_DEFAULT.set(tacz);
            SoldierConfig.DEFAULT_LOADOUT.set(loadout);
        }
    }
}

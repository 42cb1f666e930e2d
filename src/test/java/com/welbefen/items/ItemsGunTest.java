/*
 * Drives gun and melee items through a TestHost player and checks how a soldier takes items from
 * its owner. The use helper puts a stack in the main hand and calls the item's m_7203_; the
 * assertions then read ammo through GunItem, the target zombie, the level's recorded sounds and
 * particles, tooltips and the player's m_36335_ state. A static cancelShots flag is read by the
 * onFire listener, which the reload test registers on the Forge event bus so that it can cancel a
 * GunFireEvent mid-test. The last test hands items to a spawned soldier through its m_6096_ and
 * checks what comes back into the player's hand.
 */
package com.welbefen.items;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.api.SoldiersAPI;
import com.welbefen.api.event.GunFireEvent;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.item.GunItem;
import com.welbefen.menu.SoldierMenu;
import com.welbefen.registry.ModItems;
import com.welbefen.registry.ModSounds;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;

/** E1 guns and melee weapons used by a player, D5 handing items to one's soldier. */
class ItemsGunTest {
    /**
     * Shared between onFire and the reload test, and static because onFire is registered by class;
     * the test that sets it clears it again in finally so later tests fire normally.
     */
    static boolean cancelShots;

    /**
     * Has no effect until ItemsGunTest.class is registered on MinecraftForge.EVENT_BUS; the reload
     * test uses the cancel to show that a stopped shot spends neither a round nor a reload mark.
     */
    @SubscribeEvent
    public static void onFire(GunFireEvent e) { if (cancelShots) e.setCanceled(true); }

    /**
     * Spawns a zombie at (x, 64, z) in the host level and returns it so the test can read its
     * state after a shot.
     */
    static Zombie zombie(TestHost h, double x, double z) {
        Zombie m = new Zombie(Zombie.TYPE, h.level());
        m.m_6034_(x, 64, z);
        h.level().m_7967_(m);
        return m;
    }

    /** The host's right-click with the item in the main hand. */
    static void use(TestHost h, ItemStack held) {
        // The stack goes into the hand before m_7203_ runs, so the item acts on the held stack;
        // callers keep their own reference and read its ammo afterwards.
        h.player.m_21008_(InteractionHand.MAIN_HAND, held);
        held.m_41720_().m_7203_(h.level(), h.player, InteractionHand.MAIN_HAND);
    }

    @Test
    void pistolFiresAtWhatThePlayerLooksAtAndShowsAmmoAndDamage() {
        TestHost h = TestHost.start();
        try {
            h.player.m_146926_(0f);
            // The zombie stands at x 0.5, z 6, and the test expects the first shot to reach it and
            // record the player as the one that hit it.
            Zombie z = zombie(h, 0.5, 6);
            ItemStack pistol = new ItemStack(ModItems.PISTOL.get());
            GunItem.setAmmo(pistol, 12);
            use(h, pistol);
            // One shot spends one round, so 12 becomes 11.
            assertEquals(11, GunItem.getAmmo(pistol));
            // Compared with a 1e-4 tolerance because the value is a float; the tooltip below
            // reports the pistol's damage as 6.0.
            assertEquals(14f, z.m_21223_(), 1e-4);
            assertSame(h.player, z.m_21188_());
            assertTrue(h.level().sounds.contains(ModSounds.GUN_PISTOL.get()));
            assertFalse(h.level().particles.isEmpty());
            use(h, pistol);   // still cooling down
            // No ticks pass between the two uses, so the second one must not spend a round.
            assertEquals(11, GunItem.getAmmo(pistol));
            List<Component> tips = new ArrayList<>();
            pistol.m_41720_().m_7373_(pistol, h.level(), tips, TooltipFlag.NORMAL);
            // Tooltip lines are compared as plain strings and in order; the ammo line shows the
            // current count over the magazine size, 11 / 12.
            assertEquals(List.of("Ammo: 11 / 12", "Damage: 6.0", "Use to fire; sneak-use to reload."),
                    tips.stream().map(Component::getString).toList());
            SwordItem knife = (SwordItem) ModItems.KNIFE.get(), machete = (SwordItem) ModItems.MACHETE.get();
            // Both blades must share the very same m_43314_ object, whose m_6609_ is 400.
            assertSame(knife.m_43314_(), machete.m_43314_());
            assertEquals(400, knife.m_43314_().m_6609_());
        } finally {
            h.stop();
        }
    }

    @Test
    void reloadTakesAmmoItemsOrNoneAndACancelledShotCostsNothing() {
        TestHost h = TestHost.start();
        // Registers the static onFire listener so that setting cancelShots takes effect in this
        // test.
        MinecraftForge.EVENT_BUS.register(ItemsGunTest.class);
        try {
            ItemStack rifle = new ItemStack(ModItems.RIFLE.get());
            use(h, rifle);   // new gun, empty magazine, no ammo items
            assertEquals(0, GunItem.getAmmo(rifle));
            // Only the last message the player received is checked, so earlier chat does not
            // matter.
            assertEquals("Out of ammo!", h.player.messages.get(h.player.messages.size() - 1));
            // A reload that finds no ammo items must leave the rifle item unmarked in m_36335_.
            assertFalse(h.player.m_36335_().m_41519_(rifle.m_41720_()));
            var inv = h.player.m_150109_().f_35974_;
            // Slot 1 holds ammo of another kind, which the rifle must ignore; slots 2 and 3 hold 4
            // and 10 rounds of its own.
            inv.set(1, new ItemStack(ModItems.AMMO_9MM.get(), 20));
            inv.set(2, new ItemStack(ModItems.AMMO_762.get(), 4));
            inv.set(3, new ItemStack(ModItems.AMMO_762.get(), 10));
            use(h, rifle);
            // The reload fills the magazine to 10, taking all 4 from slot 2 and then 6 from slot
            // 3, which leaves the slots at 20, 0 and 4.
            assertEquals(10, GunItem.getAmmo(rifle));
            assertEquals(List.of(20, 0, 4), List.of(inv.get(1).m_41613_(), inv.get(2).m_41613_(), inv.get(3).m_41613_()));
            assertTrue(h.player.m_36335_().m_41519_(rifle.m_41720_()), "reload time");
            // After 51 ticks the mark the reload set is gone, as the check after the cancelled
            // shot confirms.
            h.tick(51);
            cancelShots = true;
            // With the event cancelled, the magazine keeps its 10 rounds and no mark is set.
            use(h, rifle);
            assertEquals(10, GunItem.getAmmo(rifle));
            assertFalse(h.player.m_36335_().m_41519_(rifle.m_41720_()));
            cancelShots = false;
            use(h, rifle);
            assertEquals(9, GunItem.getAmmo(rifle));
            h.tick(13);
            h.player.m_20260_(true);   // sneak reloads; creative fills for free
            h.player.m_150110_().f_35937_ = true;
            use(h, rifle);
            assertEquals(10, GunItem.getAmmo(rifle));
            // Slot 3 still holds 4, so the refill from 9 to 10 took nothing from the inventory.
            assertEquals(4, inv.get(3).m_41613_());
        } finally {
            // Shared flags and player state are reset even when an assertion fails, so they do not
            // leak into other tests.
            cancelShots = false;
            h.player.m_20260_(false);
            h.player.m_150110_().f_35937_ = false;
            h.stop();
        }
    }

    /**
     * A minimal Equipable item whose m_40402_ returns HEAD, used to check that the soldier puts a
     * wearable item in the slot it names.
     */
    static class Helmet extends Item implements Equipable {
        Helmet() { super(new Item.Properties()); }
        public EquipmentSlot m_40402_() { return EquipmentSlot.HEAD; }
    }

    @Test
    void ownerHandsAWeaponOrArmourToHisSoldierAndGetsTheOldItemBack() {
        TestHost h = TestHost.start();
        try {
            // The soldier is owned by the host player, whose hand the swaps below work with.
            SoldierEntity s = SoldiersAPI.spawnSoldier(h.level(), new Vec3(2.5, 64, 0.5), h.player.m_20148_(), "", Loadout.RIFLEMAN);
            s.equipLoadout(Loadout.RIFLEMAN);
            ItemStack smg = new ItemStack(ModItems.SMG.get());
            h.player.m_21008_(InteractionHand.MAIN_HAND, smg);
            // The SMG replaces the soldier's rifle, and the rifle goes back into the player's now
            // empty hand.
            s.m_6096_(h.player, InteractionHand.MAIN_HAND);
            assertSame(ModItems.SMG.get(), s.m_21205_().m_41720_());
            assertSame(ModItems.RIFLE.get(), h.player.m_21205_().m_41720_(), "old gun back in the emptied hand");
            Helmet helmet = new Helmet();
            // A stack of two helmets: the soldier takes only one and leaves one in the player's
            // hand.
            h.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(helmet, 2));
            s.m_6096_(h.player, InteractionHand.MAIN_HAND);
            assertSame(helmet, s.m_6844_(EquipmentSlot.HEAD).m_41720_());
            assertEquals(1, h.player.m_21205_().m_41613_());
            // Sneaking changes the same interaction into opening the soldier's menu, which the
            // test reads back from NetworkHooks.serverMenu.
            h.player.m_20260_(true);
            s.m_6096_(h.player, InteractionHand.MAIN_HAND);
            assertInstanceOf(SoldierMenu.class, NetworkHooks.serverMenu);
        } finally {
            h.player.m_20260_(false);
            h.stop();
        }
    }
}

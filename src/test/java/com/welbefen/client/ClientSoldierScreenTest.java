/*
 * Tests the soldier inventory screen through the client test harness. Each test starts a fresh
 * host, spawns one soldier for the player and goes through the use step so that SoldierScreen is
 * open. Clicks are then sent at offsets from the computed top-left corner of the panel. texts()
 * renders the open screen into a recording GuiGraphics and returns the strings drawn, so
 * assertions check labels rather than pixels. Screen.shiftDown is a static shared by every test,
 * so both setup and teardown clear it.
 */
package com.welbefen.client;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.registry.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** F5: sneak-using one's soldier opens its inventory screen; shift-click moves, "<" ">" change the squad. */
class ClientSoldierScreenTest {
    /**
     * A minimal equipable item whose slot method returns EquipmentSlot.HEAD, so shift-clicking it
     * should go to the soldier's head slot before the backpack.
     */
    static class Helmet extends Item implements Equipable {
        Helmet() { super(new Item.Properties()); }
        public EquipmentSlot m_40402_() { return EquipmentSlot.HEAD; }
    }

    final Minecraft mc = Minecraft.m_91087_();
    TestHost host;
    SoldierEntity soldier;
    /**
     * Top-left corner of the 176 by 190 panel centred in the GUI; click offsets are relative to
     * it, e.g. a guiWidth of 320 gives left = (320 - 176) / 2 = 72.
     */
    int left, top;

    @BeforeEach
    void start() {
        host = TestHost.start();
        // Cleared before the screen opens, since a previous test may have left the static flag
        // set.
        Screen.shiftDown = false;
        mc.m_91152_(null);
        host.run("/soldier spawn 1");
        // The spawn made exactly one soldier, so the first entry of the squad list within 64 is
        // that soldier.
        soldier = SoldierManager.squad(host.player, 64).get(0);
        soldier.m_6034_(host.player.m_20185_() + 2, host.player.m_20186_(), host.player.m_20189_());
        // The player flag is set only around the use call and cleared right after, so every later
        // click runs with it off.
        host.player.m_20260_(true);
        soldier.m_6096_(host.player, InteractionHand.MAIN_HAND);
        host.player.m_20260_(false);
        // If the use step did not open SoldierScreen, every click below would go to the wrong
        // screen, so the test stops here.
        assertInstanceOf(SoldierScreen.class, mc.f_91080_);
        left = (mc.guiWidth - 176) / 2;
        top = (mc.guiHeight - 190) / 2;
    }

    @AfterEach
    void stop() {
        Screen.shiftDown = false;
        host.stop();
    }

    List<String> texts() {
        GuiGraphics g = new GuiGraphics();
        // Renders the open screen once into a fresh GuiGraphics whose texts list records each
        // string drawn.
        mc.f_91080_.m_88315_(g, 0, 0, 0);
        return g.texts;
    }

    void click(int x, int y) {
        // Button 0 at panel-relative coordinates; the screen is read from the client on each call.
        mc.f_91080_.m_6375_(left + x, top + y, 0);
    }

    @Test
    void screenShowsTheSoldierAndShiftClickMovesArmourToItsSlotAndTheRestToTheBackpack() {
        assertTrue(texts().containsAll(List.of("<", ">", "Soldier", "Backpack", "Hands", "30/30", "No squad")));
        Inventory inv = host.player.m_150109_();
        Helmet helmet = new Helmet();
        inv.m_6836_(9, new ItemStack(helmet));
        inv.m_6836_(10, new ItemStack(helmet));
        inv.m_6836_(11, new ItemStack(ModItems.AMMO_762.get(), 20));
        Screen.shiftDown = true;
        // Player slots 9, 10 and 11 sit 18 pixels apart at x 9, 27 and 45 on row y 109; with shift
        // held, each click moves the whole stack.
        click(9, 109);
        click(27, 109);
        click(45, 109);
        assertSame(helmet, soldier.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(helmet, soldier.getInventory().m_8020_(0).m_41720_()); // head taken: backpack
        assertEquals(20, soldier.getInventory().m_8020_(1).m_41613_());
        assertTrue(inv.m_8020_(9).m_41619_() && inv.m_8020_(11).m_41619_());
        click(9, 19); // back from the head slot to the player
        assertTrue(soldier.m_6844_(EquipmentSlot.HEAD).m_41619_());
    }

    @Test
    void squadButtonsWrapAndApplyOnlyForTheOwnerInRange() {
        click(81, 73); // ">"
        assertEquals(1, soldier.getSquad());
        assertTrue(texts().contains("Squad 1"));
        // Two presses of < from squad 1 go to 0 and then wrap to 9, the top of the 0-9 range.
        click(29, 73); // "<"
        click(29, 73);
        assertEquals(9, soldier.getSquad());
        // > from 9 wraps back to 0, which the screen labels No squad.
        click(81, 73);
        assertEquals(0, soldier.getSquad());
        assertTrue(texts().contains("No squad"));
        // Eleven blocks away the press changes nothing, while at two blocks it worked, so the
        // range limit lies between the two.
        soldier.m_6034_(host.player.m_20185_() + 11, host.player.m_20186_(), host.player.m_20189_());
        click(81, 73);
        assertEquals(0, soldier.getSquad());
        soldier.m_6034_(host.player.m_20185_() + 2, host.player.m_20186_(), host.player.m_20189_());
        // With no owner, the press is refused even within range.
        soldier.setOwnerId(null);
        click(81, 73);
        assertEquals(0, soldier.getSquad());
    }
}

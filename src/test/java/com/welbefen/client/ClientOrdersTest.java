/*
 * Opens the radial order wheel by key or with the baton, and checks that hovering, clicks, digit
 * keys and the squad bar reach the server. Orders are read back from the first soldier that
 * SoldierManager.squad returns. Squad masks are compared in both ClientSquads and SquadSelection.
 * Each test clears Control and the screen, resets the client mask and spawns two soldiers.
 */
package com.welbefen.client;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.entity.SquadSelection;
import com.welbefen.registry.ModItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** E5, F1, F2: the baton and G open the order wheel; its keys, sectors and squad bar reach the server. */
class ClientOrdersTest {
    final Minecraft mc = Minecraft.m_91087_();
    TestHost host;

    @BeforeEach
    void start() {
        host = TestHost.start();
        Screen.controlDown = false;
        mc.m_91152_(null);
        // -1 is All, the value the squad bar falls back to when no squad box is set.
        ClientSquads.mask = -1;
        host.run("/soldier spawn 2");
    }

    @AfterEach
    void stop() {
        Screen.controlDown = false;
        host.stop();
    }

    SoldierOrder order() {
        return SoldierManager.squad(host.player, 64).get(0).getOrder();
    }

    void openWheel() {
        // The tick lets the G mapping be processed before the screen is checked.
        mc.pressKey(GLFW.GLFW_KEY_G);
        host.tick(1);
        assertInstanceOf(RadialMenuScreen.class, mc.f_91080_);
    }

    @Test
    void keysOpenTheirScreensInGameOnlyAndTheWheelOrders() {
        openWheel();
        // KeyMapping.click sends the press straight to the mapping, so K's screen must not replace
        // the wheel.
        KeyMapping.click(GLFW.GLFW_KEY_K); // a press reaching the mapping while a screen is open is dropped
        host.tick(1);
        assertInstanceOf(RadialMenuScreen.class, mc.f_91080_);
        // Digit 4 orders FOLLOW and closes the wheel.
        mc.pressKey(GLFW.GLFW_KEY_4);
        assertNull(mc.f_91080_);
        assertEquals(SoldierOrder.FOLLOW, order());
        mc.pressKey(GLFW.GLFW_KEY_K);
        host.tick(1);
        assertInstanceOf(CountriesScreen.class, mc.f_91080_);
    }

    @Test
    void batonOpensTheWheelOnTheClientOnly() {
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COMMAND_BATON.get()));
        // Used with the server-side level and player, the baton opens nothing.
        ModItems.COMMAND_BATON.get().m_7203_(host.level(), host.player, InteractionHand.MAIN_HAND);
        assertNull(mc.f_91080_);
        // With the client's level and player, the baton opens the wheel.
        ModItems.COMMAND_BATON.get().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        assertInstanceOf(RadialMenuScreen.class, mc.f_91080_);
    }

    String shown(int dx, int dy) {
        GuiGraphics g = new GuiGraphics();
        mc.f_91080_.m_88315_(g, mc.guiWidth / 2 + dx, mc.guiHeight / 2 + dy, 0);
        // The texts before the Squads label are the wheel's centre caption: Orders in the dead
        // zone, otherwise the hovered sector's name and key.
        return String.join("|", g.texts.subList(0, g.texts.indexOf("Squads")));
    }

    @Test
    void hoverPicksTheSectorOutsideTheDeadZone() {
        openWheel();
        // Offset (10, -10) lies inside the dead zone; the farther offsets hover a sector.
        assertTrue(shown(10, -10).startsWith("Orders|"));
        assertTrue(shown(0, -100).startsWith("Hold Position|[1]|"));
        assertTrue(shown(100, -20).startsWith("Follow Me|[4]|"));
        assertTrue(shown(0, 70).startsWith("Suppress|[8]|"));
        // A click in the dead zone neither closes the wheel nor gives an order.
        mc.f_91080_.m_6375_(mc.guiWidth / 2 + 10, mc.guiHeight / 2 - 10, 0); // dead zone: nothing
        assertInstanceOf(RadialMenuScreen.class, mc.f_91080_);
        assertEquals(SoldierOrder.FOLLOW, order()); // as spawned
        // Follow Me is clicked; the soldiers already follow, so this step checks that the wheel
        // closed.
        mc.f_91080_.m_6375_(mc.guiWidth / 2 + 100, mc.guiHeight / 2 - 20, 0);
        assertNull(mc.f_91080_);
        assertEquals(SoldierOrder.FOLLOW, order());
        openWheel();
        mc.f_91080_.m_6375_(mc.guiWidth / 2, mc.guiHeight / 2 - 100, 0);
        // Clicking straight up picks Hold Position, which sets IDLE.
        assertEquals(SoldierOrder.IDLE, order());
    }

    @Test
    void digitKeysOrderOneToNineThenZero() {
        openWheel();
        // Zero is the tenth choice, RETREAT; 1 and 9 give the first and the ninth.
        mc.pressKey(GLFW.GLFW_KEY_0);
        assertEquals(SoldierOrder.RETREAT, order());
        openWheel();
        mc.pressKey(GLFW.GLFW_KEY_1);
        assertEquals(SoldierOrder.IDLE, order());
        openWheel();
        mc.pressKey(GLFW.GLFW_KEY_9);
        assertEquals(SoldierOrder.FORMATION, order());
    }

    void clickBox(int box) {
        // Boxes are 28 apart, starting 153 left of centre, and +13 lands inside each one. Box 0 is
        // All and box n is squad n-1, so box 3 toggles bit 2.
        mc.f_91080_.m_6375_(mc.guiWidth / 2 - 153 + box * 28 + 13, mc.guiHeight - 21, 0);
    }

    void assertMask(int mask) {
        // Client and server must agree, which needs SelectSquadsPacket to have reached the server.
        assertEquals(mask, ClientSquads.mask);
        assertEquals(mask, SquadSelection.get(host.player));
    }

    @Test
    void squadBarTogglesAndTheServerKeepsTheMask() {
        openWheel();
        clickBox(3);
        assertMask(0b100);
        clickBox(1);
        assertMask(0b101);
        clickBox(3);
        assertMask(0b1);
        // Clearing bit 0 empties the mask, which the bar turns into -1.
        clickBox(1); // the last one cleared goes back to All
        assertMask(-1);
        // With Control held, digit keys toggle squads instead of ordering; together 1 and 0 set
        // bits 0 and 1.
        Screen.controlDown = true;
        mc.pressKey(GLFW.GLFW_KEY_1);
        mc.pressKey(GLFW.GLFW_KEY_0);
        assertMask(0b11);
        Screen.controlDown = false;
        // The All box sets -1 without closing the wheel.
        clickBox(0);
        assertMask(-1);
        assertInstanceOf(RadialMenuScreen.class, mc.f_91080_);
        // The command changes the mask on the server, and SquadSyncPacket brings bits 2 and 5 back
        // to the client.
        host.run("/soldier squad select 2 5"); // the server's mask comes back to the client
        assertEquals(0b100100, ClientSquads.mask);
        GuiGraphics g = new GuiGraphics();
        mc.f_91080_.m_88315_(g, 0, 0, 0);
        // After Squads come the bar labels: All, then squads 0 to 9.
        assertEquals("All|0|1|2|3|4|5|6|7|8|9", String.join("|", g.texts.subList(g.texts.indexOf("Squads") + 1, g.texts.size())));
    }
}

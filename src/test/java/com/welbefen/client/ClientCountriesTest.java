/*
 * Drives the countries screen as a player would. K opens it, text is typed into the search box,
 * the top row is clicked and buttons are pressed by their label. The test checks the drawn texts
 * and fills along with server-side countries and relations. Each test resets shift, the screen and
 * the display language, and puts four country pairs back to neutral because relations outlive a
 * test in the shared config folder. The last test round-trips a snapshot packet through a buffer.
 */
package com.welbefen.client;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierManager;
import com.welbefen.faction.Diplomacy;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.Relation;
import com.welbefen.net.CountrySnapshotPacket;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** F3: the countries screen lists, searches and acts through CountryActionPacket. */
class ClientCountriesTest {
    final Minecraft mc = Minecraft.m_91087_();
    TestHost host;
    /**
     * Top-left corner of the 370 by 236 panel, centred in the GUI and recomputed on each open.
     */
    int left, top;

    @BeforeEach
    void start() {
        host = TestHost.start();
        Screen.shiftDown = false;
        SoldierConfig.DISPLAY_LANGUAGE.set("en");
        mc.m_91152_(null);
        Diplomacy.clear(); // relations persist in the shared config folder: start from neutral
        // These are the pairs the tests below change.
        for (String[] p : new String[][] {{"fr", "gb"}, {"fr", "it"}, {"gb", "it"}, {"de", "gb"}})
            FactionManager.get().setRelation(p[0], p[1], Relation.NEUTRAL);
    }

    @AfterEach
    void stop() {
        Screen.shiftDown = false;
        // Teardown sets the language back to ru and turns both player config options off.
        SoldierConfig.DISPLAY_LANGUAGE.set("ru");
        SoldierConfig.PLAYERS_CHOOSE_COUNTRY.set(false);
        SoldierConfig.PLAYERS_DECLARE_WAR.set(false);
        host.stop();
    }

    Screen open() {
        // Escape first so that K is pressed in game, since a press reaching the mapping while a
        // screen is open is dropped; the tick lets the mapping open the screen.
        if (mc.f_91080_ != null) mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        mc.pressKey(GLFW.GLFW_KEY_K);
        host.tick(1);
        left = (mc.guiWidth - 370) / 2;
        top = (mc.guiHeight - 236) / 2;
        return assertInstanceOf(CountriesScreen.class, mc.f_91080_);
    }

    void search(String q) {
        Screen s = mc.f_91080_;
        // The search box is the screen's first child.
        EditBox box = (EditBox) s.children.get(0);
        // Click to focus the box, backspace until it is empty, then type each character.
        s.m_6375_(box.m_252754_() + 1, box.m_252907_() + 1, 0);
        while (!box.m_94155_().isEmpty()) s.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : q.toCharArray()) s.m_5534_(c, 0);
    }

    void pick(String q) {
        search(q);
        // A click at 20 right and 50 down from the panel corner selects the top row of the
        // filtered list.
        mc.f_91080_.m_6375_(left + 20, top + 50, 0);
    }

    AbstractWidget button(String label) {
        // Throws NoSuchElementException if no child has that label.
        return mc.f_91080_.children.stream().filter(w -> w.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    void press(String label) {
        AbstractWidget b = button(label);
        // Clicks one pixel inside the widget's corner.
        mc.f_91080_.m_6375_(b.m_252754_() + 1, b.m_252907_() + 1, 0);
    }

    GuiGraphics draw() {
        GuiGraphics g = new GuiGraphics();
        // Renders into a recording GuiGraphics whose texts and fills lists the asserts read.
        mc.f_91080_.m_88315_(g, 0, 0, 0);
        return g;
    }

    @Test
    void screenListsSearchesAndEachButtonSendsItsAction() {
        FactionManager fm = FactionManager.get();
        open();
        // With no country yet and nothing selected, the panel asks for a selection.
        assertTrue(draw().texts.containsAll(List.of("Countries", "My country: None", "Afghanistan", "Select a country.")));
        pick("france");
        press("Join This Country");
        assertEquals("fr", FactionManager.countryOf(host.player));
        pick("gb");
        press("Declare War");
        assertEquals(Relation.ENEMY, fm.relation("fr", "gb"));
        GuiGraphics g = draw();
        assertTrue(g.texts.containsAll(List.of("My country: France", "United Kingdom", "GB", "Relation to France:", "Enemy")));
        assertTrue(g.fills.contains(0xFFE35B5B)); // the row's relation swatch
        // Declaring war again is blocked while the two countries are already enemies.
        assertFalse(button("Declare War").f_93623_);
        press("Make Peace");
        assertEquals(Relation.NEUTRAL, fm.relation("fr", "gb"));
        // Two increments and the Control toggle set up the spawn. Afterwards the player's squad
        // holds 7 gb soldiers, and both the row and the panel show that count.
        press("+");
        press("+");
        press("Control: No");
        press("Spawn");
        assertEquals(7, SoldierManager.squad(host.player, 64).stream().filter(s -> s.getFaction().equals("gb")).count());
        assertTrue(draw().texts.containsAll(List.of("United Kingdom", "7", "Soldiers: 7")));
        pick("ital");
        // France's offer lands in fr's outgoing list, and the button becomes an inactive Alliance
        // Offered.
        press("Propose Alliance");
        assertEquals(List.of("it"), Diplomacy.outgoing("fr"));
        assertFalse(button("Alliance Offered").f_93623_);
        // Joining Italy lets the test answer France's pending offer from the other side.
        press("Join This Country"); // now Italy, with France's offer pending
        pick("france");
        assertTrue(draw().texts.contains("Alliance offered!"));
        // While an offer from the selected country is pending, Propose Alliance is replaced by
        // Accept and Decline.
        assertFalse(button("Propose Alliance").f_93624_);
        press("Accept");
        assertEquals(Relation.ALLY, fm.relation("fr", "it"));
        pick("gb");
        press("Propose Alliance");
        // gb offers an alliance to it; the player then switches to Italy and declines, which
        // leaves gb and it neutral and hides Decline.
        press("Join This Country");
        pick("ital");
        press("Decline");
        assertEquals(List.of(), Diplomacy.incoming("gb"));
        assertFalse(button("Decline").f_93624_);
        assertEquals(Relation.NEUTRAL, fm.relation("gb", "it"));
    }

    @Test
    void searchMatchesNameOrIdRowClickSelectsAndOpShiftClickActsForAnotherSide() {
        open();
        // Search ignores case and matches names; gb below matches by id.
        search("GERM");
        List<String> texts = draw().texts;
        assertTrue(texts.contains("Germany"));
        assertFalse(texts.contains("Afghanistan"));
        pick("gb"); // by id: no name contains "gb"
        assertTrue(draw().texts.containsAll(List.of("United Kingdom", "GB", "You have no country yet.")));
        // With shift held, an operator's row click picks the side to act for: gb stays the target
        // and Germany becomes the acting country.
        Screen.shiftDown = true;
        pick("germ");
        texts = draw().texts;
        assertTrue(texts.containsAll(List.of("GB", "Acting for Germany:", "Neutral")));
        assertTrue(button("Declare War").f_93624_);
        press("Declare War");
        assertEquals(Relation.ENEMY, FactionManager.get().relation("de", "gb"));
        // Moved to gb and stripped of operator rights, the player's shift-click only selects
        // France.
        host.run("/soldier country set Player gb");
        host.player.setPermissionLevel(0);
        open();
        pick("france"); // a non-op's shift-click selects
        assertTrue(draw().texts.containsAll(List.of("FR", "Relation to United Kingdom:")));
    }

    @Test
    void buttonsFollowPermissions() {
        host.player.setPermissionLevel(0);
        open();
        pick("france");
        // At permission level 0 with both config options off, each of these four buttons fails the
        // f_93624_ check.
        for (String b : List.of("Join This Country", "Propose Alliance", "Spawn", "Accept"))
            assertFalse(button(b).f_93624_, b);
        // PLAYERS_CHOOSE_COUNTRY lets a non-operator join a country once.
        SoldierConfig.PLAYERS_CHOOSE_COUNTRY.set(true);
        open();
        pick("france");
        press("Join This Country");
        assertEquals("fr", FactionManager.countryOf(host.player));
        pick("gb");
        assertFalse(button("Join This Country").f_93624_); // a player may join once, not switch
        assertFalse(button("Make Peace").f_93624_);
        // PLAYERS_DECLARE_WAR then allows war between the player's own country and another, but
        // still not spawning.
        SoldierConfig.PLAYERS_DECLARE_WAR.set(true);
        open();
        pick("gb");
        assertTrue(button("Declare War").f_93624_);
        assertFalse(button("Make Peace").f_93623_); // already neutral
        assertFalse(button("Spawn").f_93624_);
        press("Declare War");
        assertEquals(Relation.ENEMY, FactionManager.get().relation("fr", "gb"));
    }

    @Test
    void snapshotRoundTripKeepsEveryField() {
        // Record equality compares every component, so the assert fails if the codec drops or
        // reorders any field.
        CountrySnapshotPacket p = new CountrySnapshotPacket(true, false, true, "fr", 2,
                List.of(new CountrySnapshotPacket.Entry("fr", "France", 0x80E6A340, 12), new CountrySnapshotPacket.Entry("de", "Germany", 7, 0)),
                List.of(new CountrySnapshotPacket.Pair("de", "fr", 0)), List.of("de"), List.of("it", "es"));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        CountrySnapshotPacket.encode(p, buf);
        assertEquals(p, CountrySnapshotPacket.decode(buf));
    }
}

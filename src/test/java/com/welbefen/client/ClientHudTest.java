/*
 * Renders every registered GUI overlay into a recording GuiGraphics and checks the squad line and
 * the artillery bars. The squad line appears only with the baton in hand. With the radio in hand,
 * each artillery type gets a label plus a background and a fill bar, and the fill shrinks as its
 * cooldown runs. Hiding the GUI removes all text.
 */
package com.welbefen.client;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.TestHost;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.registry.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import org.junit.jupiter.api.Test;

/** F4: the HUD shows the selected squads and, with the radio in hand, each artillery type's readiness. */
class ClientHudTest {
    final Minecraft mc = Minecraft.m_91087_();

    GuiGraphics frame() {
        GuiGraphics g = new GuiGraphics();
        // All overlays draw into the same graphics, so the recorded texts and blits are in overlay
        // order.
        RegisterGuiOverlaysEvent.OVERLAYS.values().forEach(o -> o.render(new ForgeGui(), g, 0, mc.guiWidth, mc.guiHeight));
        return g;
    }

    List<String> bars(GuiGraphics g) {
        // Keeps only bar blits, so other textures do not shift the indices.
        return g.blits.stream().filter(b -> b.startsWith("textures/gui/bar_")).toList();
    }

    @Test
    void hudShowsSquadsAndArtilleryReadiness() {
        TestHost host = TestHost.start();
        mc.m_91152_(null);
        for (ArtilleryType t : ArtilleryType.values()) ClientArtillery.set(t.ordinal(), 0, 1); // a fresh client: all ready
        host.run("/soldier squad select all");
        // With nothing in hand, no squad line is drawn.
        assertEquals(List.of(), frame().texts);
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COMMAND_BATON.get()));
        assertEquals(List.of("Squads: All"), frame().texts);
        host.run("/soldier squad select 0 2");
        host.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ARTILLERY_RADIO.get()));
        GuiGraphics g = frame();
        assertEquals(List.of("Mortar", "Howitzer", "Rocket Artillery", "Squads: 0,2"), g.texts);
        // A ready bar fills 58 inside its 60-wide background.
        assertEquals(List.of("textures/gui/bar_bg.png 60", "textures/gui/bar_fill.png 58"), bars(g).subList(0, 2));
        ModItems.ARTILLERY_RADIO.get().m_7203_(host.level(), host.player, InteractionHand.MAIN_HAND); // Mortar
        // Cooldown seconds times 20 ticks per second.
        int total = ArtilleryType.MORTAR.cooldownSeconds() * 20;
        assertEquals(total, ClientArtillery.remaining(0));
        host.tick(total / 2);
        // After half the cooldown the mortar's fill is 29, half of 58; the other two types stay
        // full.
        assertEquals(List.of("textures/gui/bar_bg.png 60", "textures/gui/bar_fill.png 29", "textures/gui/bar_bg.png 60",
                "textures/gui/bar_fill.png 58", "textures/gui/bar_bg.png 60", "textures/gui/bar_fill.png 58"), bars(frame()));
        mc.f_91066_.f_92062_ = true; // hidden GUI
        assertEquals(List.of(), frame().texts);
        mc.f_91066_.f_92062_ = false;
        host.stop();
    }
}

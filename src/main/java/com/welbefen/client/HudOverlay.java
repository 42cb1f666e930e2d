/*
 * Draws up to two HUD panels at the screen's bottom left. While an artillery radio is held, it
 * shows one row per ArtilleryType with its name and a readiness bar. While a command baton is
 * held, or the client squad mask is not ALL, it shows a line naming the selected squads. State is
 * read each frame from ClientSquads.mask and ClientArtillery, and drawing goes through the
 * GuiTheme helpers.
 */
package com.welbefen.client;

import com.welbefen.artillery.ArtilleryType;
import com.welbefen.entity.SquadSelection;
import com.welbefen.item.ArtilleryRadioItem;
import com.welbefen.item.CommandBatonItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/** Minimal heads-up info: the selected squads and artillery strike readiness. */
public final class HudOverlay {
    private HudOverlay() {}

    public static void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn when the f_92062_ option is set, when there is no f_91074_ player, or
        // when f_91080_ is non-null.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null || mc.f_91080_ != null) return;
        Font font = mc.f_91062_;
        ItemStack held = mc.f_91074_.m_21205_();
        int mask = ClientSquads.mask;
        // The squad panel sits at screenHeight - 30, and the artillery panel is stacked above it.
        int y = screenHeight - 30;

        if (held.m_41720_() instanceof ArtilleryRadioItem) {
            ArtilleryType selected = ArtilleryRadioItem.getType(held);
            int rows = ArtilleryType.values().length;
            // Each row is 13 px, plus 8 px of padding. For example, three types give a 47 px
            // panel, and y becomes screenHeight - 81.
            int panelH = 8 + rows * 13;
            y -= panelH + 4;
            GuiTheme.panel(g, 8, y, 138, panelH);
            for (ArtilleryType t : ArtilleryType.values()) {
                // Rows are placed by ordinal, so they follow the order of values().
                int ty = y + 5 + t.ordinal() * 13;
                long left = ClientArtillery.remaining(t.ordinal());
                boolean ready = left <= 0;
                Component line = Component.m_237115_(t.translationKey());
                g.m_280614_(font, line, 14, ty, t == selected ? 0xFFFFFF : GuiTheme.TEXT_DIM, false);
                // The bar fills as the cooldown runs down. For example, 40 left of a 100 total
                // gives 0.6. A ready type always shows full.
                float fill = ready ? 1f : 1f - (left / (float) ClientArtillery.total(t.ordinal()));
                GuiTheme.bar(g, 80, ty + 1, 60, fill);
                if (t == selected) g.m_280509_(10, ty + 1, 12, ty + 8, 0xFFC4AA5A);
            }
            y -= 4;
        }

        if (held.m_41720_() instanceof CommandBatonItem || mask != SquadSelection.ALL) {
            GuiTheme.panel(g, 8, screenHeight - 30, 138, 22);
            Component sq = Component.m_237110_("hud.welbefen.squads", describe(mask));
            g.m_280614_(font, sq, 15, screenHeight - 23, GuiTheme.TEXT, false);
        }
    }

    /**
     * ALL gives the translated "all" label. Otherwise it lists the set bits 0..MAX_SQUAD,
     * comma-separated: mask 0b101 gives "0,2". Higher bits are ignored, and mask 0 gives "".
     */
    private static String describe(int mask) {
        if (mask == SquadSelection.ALL) return Component.m_237115_("gui.welbefen.squad_all").getString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= SquadSelection.MAX_SQUAD; i++) {
            if ((mask & (1 << i)) != 0) sb.append(sb.length() == 0 ? "" : ",").append(i);
        }
        return sb.toString();
    }
}

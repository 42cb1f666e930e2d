package com.welbefen.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SquadSelection;
import com.welbefen.net.Network;
import com.welbefen.net.OrderPacket;
import com.welbefen.net.SelectSquadsPacket;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The command wheel: command buttons on a ring, plus a bottom squad bar with
 * "All" and squads 0-9 (several can be selected at once).
 *
 * Command buttons: click a segment / press 1-9 / 0 to order. Squad bar: click a box
 * to toggle it (synced to the server); modifier+digit toggles a squad by key.
 */
public class RadialMenuScreen extends Screen {
    /**
     * Ring position, digit keys and the OrderPacket value all follow SoldierCommand declaration
     * order.
     */
    private static final SoldierCommand[] CMDS = SoldierCommand.values();
    /** Per-command icon tints. */
    private static final int[] COLORS = {
            0xDDDDDD, 0x9BE36B, 0x9BE36B, 0x9BE36B, 0x6BB6E3, 0x6BB6E3,
            0xE36B6B, 0xE39A3B, 0x6BB6E3, 0xE3B66B, 0xC8A0E3, 0xC8A0E3, 0xE36B6B, 0xE39A6B
    };

    private static final int RADIUS = 106;
    private static final int BTN = 44;
    /** Radius of the center dead zone where hover is ignored. */
    private static final int DEAD_ZONE = 30;

    /** Open animation length in ms. */
    private static final float OPEN_MILLIS = 160f;

    // ---- Bottom squad-selection bar ----
    private static final int BAR_N = 11;   // "All" + squads 0..9
    private static final int BAR_W = 26;
    private static final int BAR_H = 18;
    private static final int BAR_GAP = 2;

    private final long openedAt;

    public RadialMenuScreen() {
        super(Component.m_237115_("gui.welbefen.menu"));
        this.openedAt = Util.m_137550_();
    }

    @Override
    public boolean m_7043_() {
        return false; // keep the game running
    }

    // ---------- geometry ----------
    private int barX0() {
        // Centers the bar: 11 boxes at a 28 px pitch, minus the trailing gap, give 306 px.
        return this.f_96543_ / 2 - (BAR_N * (BAR_W + BAR_GAP) - BAR_GAP) / 2;
    }
    private int barY() {
        return this.f_96544_ - BAR_H - 12;
    }

    /** Bar index under (mouseX, mouseY), or -1. */
    private int barIndexAt(double mouseX, double mouseY) {
        if (mouseY < barY() || mouseY > barY() + BAR_H) return -1;
        if (mouseX < barX0()) return -1;
        // Column by 28 px pitch. For example, 60 px into the bar is box 2.
        int rel = (int) ((mouseX - barX0()) / (BAR_W + BAR_GAP));
        if (rel < 0 || rel >= BAR_N) return -1;
        // Gap between boxes — do not toggle when hovering inside it.
        if ((mouseX - barX0()) % (BAR_W + BAR_GAP) >= BAR_W) return -1;
        return rel;
    }

    private boolean barSelected(int idx) {
        int mask = ClientSquads.mask;
        // Box 0 lights only for the all-ones mask. Box i lights bit i-1, and only when the mask is
        // not all-ones, so All and numbered boxes are never lit together.
        return idx == 0 ? mask == SquadSelection.ALL : mask != SquadSelection.ALL && (mask & (1 << (idx - 1))) != 0;
    }

    /**
     * Box 0 sets All, and box i toggles squad i-1. Starting from All, a click selects only that
     * squad, e.g. box 3 gives 0b100. Clearing the last squad returns to All, and every change goes
     * straight to the server.
     */
    private void toggleBar(int idx) {
        int mask = ClientSquads.mask;
        if (idx == 0) mask = SquadSelection.ALL;
        else {
            int bit = 1 << (idx - 1);
            mask = (mask == SquadSelection.ALL) ? bit : (mask ^ bit);
            if (mask == 0) mask = SquadSelection.ALL; // never leave it empty
        }
        ClientSquads.mask = mask;
        Network.CHANNEL.sendToServer(new SelectSquadsPacket(mask));
    }

    // ---------- command ring ----------
    private double angleOf(int i) {
        // Index 0 sits at the top. Because screen y grows downward, higher indices run clockwise.
        return -Math.PI / 2.0 + (Math.PI * 2.0 * i) / CMDS.length;
    }

    private int hovered(int mouseX, int mouseY) {
        if (barIndexAt(mouseX, mouseY) >= 0) return -1;
        double dx = mouseX - this.f_96543_ / 2.0;
        double dy = mouseY - this.f_96544_ / 2.0;
        if (dx * dx + dy * dy < DEAD_ZONE * DEAD_ZONE) return -1;
        // Shifted so 0 is at the top, as in angleOf. Rounding centers each segment on its button,
        // and % folds the last half-segment back onto 0.
        double a = Math.atan2(dy, dx) + Math.PI / 2.0;
        if (a < 0) a += Math.PI * 2.0;
        return (int) Math.round(a / (Math.PI * 2.0) * CMDS.length) % CMDS.length;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x66000000);

        final int cx = this.f_96543_ / 2;
        final int cy = this.f_96544_ / 2;
        final int hov = hovered(mouseX, mouseY);

        // --- open animation: buttons scale out and fade in ---
        float t = Math.min(1f, (Util.m_137550_() - openedAt) / OPEN_MILLIS);
        // For example, t 0.5 gives 0.75. Buttons scale from 0.6 to 1 around the screen center
        // while alpha follows eased.
        float eased = 1f - (1f - t) * (1f - t); // ease-out quad

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy, 0);
        g.m_280168_().m_85841_(0.6f + 0.4f * eased, 0.6f + 0.4f * eased, 1f);
        g.m_280168_().m_252880_(-cx, -cy, 0);
        g.m_280246_(1f, 1f, 1f, eased);

        // Center emblem + current selection name.
        g.m_280163_(GuiTheme.RADIAL_CENTER, cx - 48, cy - 48, 0, 0, 96, 96, 96, 96);
        Component name = (hov >= 0) ? Component.m_237115_(CMDS[hov].translationKey()) : this.f_96539_;
        g.m_280653_(this.f_96547_, name, cx, cy - 4, hov >= 0 ? 0xFFFFFF : GuiTheme.TEXT_DIM);
        // Only the first ten commands have a key. (hov+1)%10 shows 0 for index 9, matching KEY_0.
        if (hov >= 0 && hov < 10) {
            g.m_280653_(this.f_96547_, Component.m_237113_("[" + ((hov + 1) % 10) + "]"), cx, cy + 8, GuiTheme.GOLD);
        }

        for (int i = 0; i < CMDS.length; i++) {
            int bx = cx + (int) Math.round(Math.cos(angleOf(i)) * RADIUS);
            int by = cy + (int) Math.round(Math.sin(angleOf(i)) * RADIUS);
            boolean on = i == hov;
            int size = on ? BTN + 4 : BTN;

            // Hardened dial button behind the icon.
            g.m_280411_(on ? GuiTheme.RADIAL_HOVER : GuiTheme.RADIAL,
                    bx - size / 2, by - size / 2, size, size, 0, 0, 44, 44, 44, 44);

            // Tinted icon.
            int col = COLORS[Math.min(i, COLORS.length - 1)];
            g.m_280246_(((col >> 16) & 0xFF) / 255f, ((col >> 8) & 0xFF) / 255f, (col & 0xFF) / 255f, eased);
            g.m_280411_(GuiTheme.icon(CMDS[i].id()), bx - 12, by - 12, 24, 24, 0, 0, 24, 24, 24, 24);
            // Back to white while keeping the fade alpha for the next button.
            g.m_280246_(1f, 1f, 1f, eased);

            // Small number badge, drawn after the icon so it stays on top of it.
            if (i < 10) {
                // Its own push/pop keeps the 0.7 scale from reaching the next button.
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(bx - 17, by - 17, 0);
                g.m_280168_().m_85841_(0.7f, 0.7f, 1f);
                g.m_280056_(this.f_96547_, Integer.toString((i + 1) % 10), 0, 0, GuiTheme.TEXT_DIM, false);
                g.m_280168_().m_85849_();
            }
        }
        // Restores full color and pops the open scale, so the squad bar is neither faded nor
        // scaled.
        g.m_280246_(1f, 1f, 1f, 1f);
        g.m_280168_().m_85849_();

        // --- Squad selection bar ---
        g.m_280653_(this.f_96547_, Component.m_237115_("gui.welbefen.squads"), cx, barY() - 12, GuiTheme.TEXT_DIM);
        int hoverBar = barIndexAt(mouseX, mouseY);
        for (int i = 0; i < BAR_N; i++) {
            int x = barX0() + i * (BAR_W + BAR_GAP);
            int y = barY();
            boolean sel = barSelected(i);
            GuiTheme.button(g, x, y, BAR_W, BAR_H, sel || i == hoverBar);
            // Selected = gold underline
            if (sel) g.m_280509_(x + 3, y + BAR_H - 3, x + BAR_W - 3, y + BAR_H - 2, 0xFFC4AA5A);
            Component label = (i == 0) ? Component.m_237115_("gui.welbefen.squad_all") : Component.m_237113_(Integer.toString(i - 1));
            g.m_280653_(this.f_96547_, label, x + BAR_W / 2, y + (BAR_H - 8) / 2, sel ? 0xFFFFFF : GuiTheme.TEXT);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int bar = barIndexAt(mouseX, mouseY);
        // Bar clicks are checked first, so clicking a box never issues an order.
        if (button == 0 && bar >= 0) {      // left-click a squad box toggles it
            toggleBar(bar);
            return true;
        }
        int hov = hovered((int) mouseX, (int) mouseY);
        if (button == 0 && hov >= 0) {      // right = nothing; only left orders
            select(hov);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys 1..9 give 0..8 and key 0 gives 9, matching the badges.
        int idx = (keyCode >= InputConstants.KEY_1 && keyCode <= InputConstants.KEY_9)
                ? keyCode - InputConstants.KEY_1
                : (keyCode == InputConstants.KEY_0 ? 9 : -1);
        if (idx >= 0 && m_96637_()) { // modifier+digit toggles a squad without closing
            // Bar index is squad + 1, so key 1 picks box 2 (squad 1) and key 0 picks box 1 (squad
            // 0).
            if (idx < 9) toggleBar(idx + 2);
            else toggleBar(1);
            return true;
        }
        // Without the modifier, a digit orders that command if it exists and then closes the menu.
        if (idx >= 0 && idx < CMDS.length) {
            select(idx);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void select(int i) {
        Network.CHANNEL.sendToServer(new OrderPacket(CMDS[i].ordinal()));
        this.m_7379_();
    }
}

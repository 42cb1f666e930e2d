package com.welbefen.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shared UI theme: 9-sliced panels, insets and buttons, inventory slots,
 * readiness bars and command icons.
 */
public final class GuiTheme {
    private GuiTheme() {}

    /**
     * Every GUI texture resolves under welbefen:textures/gui/, so a name may include a
     * subfolder, as icon does.
     */
    public static ResourceLocation tex(String name) {
        return new ResourceLocation("welbefen", "textures/gui/" + name + ".png");
    }

    public static final ResourceLocation PANEL         = tex("panel");
    public static final ResourceLocation INSET         = tex("inset");
    public static final ResourceLocation SLOT          = tex("slot");
    public static final ResourceLocation BUTTON        = tex("button");
    public static final ResourceLocation BUTTON_HOVER  = tex("button_hover");
    public static final ResourceLocation RADIAL        = tex("radial");
    public static final ResourceLocation RADIAL_HOVER  = tex("radial_hover");
    public static final ResourceLocation RADIAL_OFF    = tex("radial_off");
    public static final ResourceLocation RADIAL_CENTER = tex("radial_center");
    public static final ResourceLocation BAR_BG        = tex("bar_bg");
    public static final ResourceLocation BAR_FILL      = tex("bar_fill");

    public static ResourceLocation icon(String command) {
        return tex("icons/" + command);
    }

    /** Standard UI text colors. */
    public static final int TEXT     = 0xE6E2C8;
    public static final int TEXT_DIM = 0xA8A58C;
    public static final int GOLD     = 0xC4AA5A;

    /** Draws a 9-slice texture (corner = {@code border} px, total size {@code src}). */
    public static void nineSlice(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
                                 int src, int border) {
        // mid is the source middle strip, e.g. 22 px for the panel (32, 5). Edges and center draw
        // it into iw or ih pixels. Below 2*border, iw or ih become 0 and the corners overlap.
        int mid = src - border * 2;
        int iw = Math.max(0, w - border * 2);
        int ih = Math.max(0, h - border * 2);
        // corners
        g.m_280411_(tex, x, y, border, border, 0, 0, border, border, src, src);
        g.m_280411_(tex, x + w - border, y, border, border, src - border, 0, border, border, src, src);
        g.m_280411_(tex, x, y + h - border, border, border, 0, src - border, border, border, src, src);
        g.m_280411_(tex, x + w - border, y + h - border, border, border, src - border, src - border, border, border, src, src);
        // edges
        g.m_280411_(tex, x + border, y, iw, border, border, 0, mid, border, src, src);
        g.m_280411_(tex, x + border, y + h - border, iw, border, border, src - border, mid, border, src, src);
        g.m_280411_(tex, x, y + border, border, ih, 0, border, border, mid, src, src);
        g.m_280411_(tex, x + w - border, y + border, border, ih, src - border, border, border, mid, src, src);
        // center
        g.m_280411_(tex, x + border, y + border, iw, ih, border, border, mid, mid, src, src);
    }

    /** Main panel / sidebar. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        nineSlice(g, PANEL, x, y, w, h, 32, 5);
    }

    /** Recessed inset area. */
    public static void inset(GuiGraphics g, int x, int y, int w, int h) {
        nineSlice(g, INSET, x, y, w, h, 16, 3);
    }

    /** Hardened button, {@code hot} = hovered/active. */
    public static void button(GuiGraphics g, int x, int y, int w, int h, boolean hot) {
        nineSlice(g, hot ? BUTTON_HOVER : BUTTON, x, y, w, h, 16, 3);
    }

    /** 18x18 inventory slot at its content top-left. */
    public static void slot(GuiGraphics g, int x, int y) {
        // Shifted one pixel so the 18x18 frame surrounds 16x16 content starting at (x, y).
        g.m_280163_(SLOT, x - 1, y - 1, 0, 0, 18, 18, 18, 18);
    }

    /** Thin readiness bar; {@code f} in 0..1 (red when low, green when full). */
    public static void bar(GuiGraphics g, int x, int y, int w, float f) {
        // Clamp so out-of-range fractions still draw an empty or a full bar.
        f = Math.max(0f, Math.min(1f, f));
        g.m_280411_(BAR_BG, x, y, w, 6, 0, 0, 64, 6, 64, 6);
        // The fill sits inside a 1 px border. For example, w 60 at f 0.5 gives fw 29.
        int fw = Math.round((w - 2) * f);
        if (fw > 0) {
            // green -> yellow -> red tint by fraction (low = red so it pops)
            g.m_280246_(1.2f - f, 0.4f + f * 0.8f, 0.35f, 1f);
            // The source strip shrinks with f (31 of 62 px at 0.5) but never below 1 px.
            g.m_280411_(BAR_FILL, x + 1, y + 1, fw, 4, 0, 0, Math.max(1, Math.round(62f * f)), 4, 64, 6);
            // Reset to white so later draws are untinted.
            g.m_280246_(1f, 1f, 1f, 1f);
        }
    }
}

// Stand-in for Minecraft's GuiGraphics (host, not served): draws nothing, keeps in order every text it was asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** Every text drawn, in order (host/tests read it). */
    public final List<String> texts = new ArrayList<>();
    /** The colour of every filled rectangle and "texture width" of every sized blit, in order (host/tests read them). */
    public final List<Integer> fills = new ArrayList<>();
    public final List<String> blits = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    public final float[] color = {1f, 1f, 1f, 1f};

    public PoseStack m_280168_() { return pose; }
    public void m_280246_(float r, float g, float b, float a) { color[0] = r; color[1] = g; color[2] = b; color[3] = a; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { fills.add(argb); }
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {}
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        blits.add(tex.m_135815_() + " " + w);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.m_92895_(text);
    }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }
    public void m_280137_(Font font, String text, int cx, int y, int color) {
        m_280056_(font, text, cx - font.m_92895_(text) / 2, y, color, true);
    }
    public void m_280653_(Font font, Component text, int cx, int y, int color) {
        m_280137_(font, text.getString(), cx, y, color);
    }
}

package com.welbefen.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A plain button drawn with the mod's GUI theme. */
public class ThemedButton extends Button {

    public ThemedButton(int x, int y, int w, int h, Component label, OnPress onPress) {
        super(x, y, w, h, label, onPress, f_252438_);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Position comes from the getters, and the size from the stored width and height.
        GuiTheme.button(g, m_252754_(), m_252907_(), f_93618_, f_93619_, m_198029_());
        // White when hovered, otherwise GuiTheme.TEXT, the same colour as the screen title.
        int color = m_198029_() ? 0xFFFFFF : GuiTheme.TEXT;
        // Centered text, 8 pixels tall. For a 14 x 14 button the label sits at x + 7, y + 3.
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(),
                m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, color);
    }
}

// Stand-in for Minecraft's Button (host, not served): a widget that runs its OnPress when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button b); }
    public interface CreateNarration { Component createNarrationMessage(Supplier<Component> message); }

    public static final CreateNarration f_252438_ = Supplier::get; // default narration

    protected final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    @Override
    public void onClick(double mx, double my) { onPress.onPress(this); }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keypad Enter (335) is not accepted here, unlike the real button, and no click sound
        // plays.
        if (!f_93623_ || !f_93624_ || !focused || (keyCode != 257 && keyCode != 32)) return false;
        onPress.onPress(this);
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFF);
    }
}

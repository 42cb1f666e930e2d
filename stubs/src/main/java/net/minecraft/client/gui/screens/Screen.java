// Stand-in for Minecraft's Screen (host, not served): title, size, widgets; clicks and keys go to visible, active widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    /** Modifier state, set by the host. */
    public static boolean shiftDown, controlDown;

    protected final Component f_96539_; // title
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_; // width, height
    public final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public static boolean m_96638_() { return shiftDown; }
    public static boolean m_96637_() { return controlDown; }

    /** Called by Minecraft.setScreen with the window size. */
    public void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        for (AbstractWidget w : new ArrayList<>(children)) w.m_88315_(g, mx, my, pt);
    }

    public void m_280273_(GuiGraphics g) {}

    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : new ArrayList<>(children)) {
            if (w.m_6375_(mx, my, button)) {
                for (AbstractWidget o : children) o.setFocused(o == w);
                return true;
            }
        }
        return false;
    }

    public boolean m_6050_(double mx, double my, double delta) { return false; }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        // Every key goes to each child in turn, and the widgets check their own focus; the real
        // screen passes keys to its focused child alone.
        for (AbstractWidget w : new ArrayList<>(children)) if (w.m_7933_(keyCode, scanCode, modifiers)) return true;
        return false;
    }

    public boolean m_5534_(char c, int modifiers) {
        // Typed characters likewise go to every child, not only to the focused one.
        for (AbstractWidget w : new ArrayList<>(children)) if (w.m_5534_(c, modifiers)) return true;
        return false;
    }

    public boolean m_6913_() { return true; }
    public boolean m_7043_() { return true; }
    public void m_86600_() {}
    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }
}

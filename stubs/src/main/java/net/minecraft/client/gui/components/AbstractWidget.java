// Stand-in for Minecraft's AbstractWidget (host, not served): position, size, visible/active flags, click and render dispatch.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    public int f_93618_, f_93619_; // width, height
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    protected boolean isHovered, focused;
    private Component message;

    protected AbstractWidget(int x, int y, int w, int h, Component message) {
        this.x = x; this.y = y; this.f_93618_ = w; this.f_93619_ = h; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_253211_(int y) { this.y = y; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_198029_() { return isHovered || focused; }

    protected boolean isOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        if (!f_93624_) return;
        isHovered = isOver(mx, my);
        m_87963_(g, mx, my, pt);
    }

    protected abstract void m_87963_(GuiGraphics g, int mx, int my, float pt);

    /** Left click on a visible, active widget runs onClick. */
    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !isOver(mx, my)) return false;
        // No click sound plays here; the real widget plays its down sound before calling onClick.
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean m_5534_(char c, int modifiers) { return false; }
    public void setFocused(boolean focused) { this.focused = focused; }
}

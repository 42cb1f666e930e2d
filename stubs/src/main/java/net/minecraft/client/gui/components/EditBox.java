// Stand-in for Minecraft's EditBox (host, not served): a text field that takes typed characters and backspace while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;
    private int ticks;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
        this.font = font;
    }

    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public String m_94155_() { return value; }
    public void m_94120_() { ticks++; }

    private void change(String v) {
        value = v;
        if (responder != null) responder.accept(v);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        boolean hit = f_93623_ && f_93624_ && isOver(mx, my);
        setFocused(hit);
        return hit;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!focused || !f_93623_ || c < ' ') return false;
        // Text is only appended at the end, with no length cap; the real box inserts at its cursor
        // and stops at 32 characters by default.
        change(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused || !f_93623_ || keyCode != 259 || value.isEmpty()) return false; // backspace
        change(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
        if (!value.isEmpty()) g.m_280056_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0, true);
        else if (hint != null && !focused) g.m_280614_(font, hint, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0x707070, false);
    }
}

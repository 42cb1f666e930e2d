// Stand-in for Minecraft's Font (host, not served): a fixed-width font, every character WIDTH pixels.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int WIDTH = 6;
    public final int f_92710_ = 9; // lineHeight

    public int m_92895_(String s) { return s.length() * WIDTH; }
    public int m_92852_(Component c) { return m_92895_(c.getString()); }

    /** The longest prefix that fits in the given width. */
    public String m_92834_(String s, int width) { return s.substring(0, Math.min(s.length(), Math.max(0, width) / WIDTH)); }
}

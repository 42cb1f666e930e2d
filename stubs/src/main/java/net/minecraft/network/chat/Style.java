// Stand-in for Minecraft's Style (host, not served): colour, bold and click event of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final ClickEvent click;

    private Style(ChatFormatting color, Boolean bold, ClickEvent click) { this.color = color; this.bold = bold; this.click = click; }

    public Style m_131140_(ChatFormatting c) { return new Style(c, bold, click); }
    public Style m_131136_(Boolean b) { return new Style(color, b, click); }
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, e); }

    public ClickEvent getClickEvent() { return click; }
}

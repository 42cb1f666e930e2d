// Stand-in for Minecraft's ChatFormatting (host, not served): only what the welbefen mod calls.
package net.minecraft;

public enum ChatFormatting {
    GREEN('a', 0x55FF55), RED('c', 0xFF5555), YELLOW('e', 0xFFFF55);

    private final char code;
    private final int color;
    ChatFormatting(char code, int color) { this.code = code; this.color = color; }

    @Override public String toString() { return "\u00a7" + code; }
}

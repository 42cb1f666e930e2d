// Stand-in for Minecraft's ClickEvent (host, not served): what clicking a chat text does.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { RUN_COMMAND }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) { this.action = action; this.value = value; }

    public String getValue() { return value; }
    @Override public String toString() { return "ClickEvent{" + action + ", " + value + "}"; }
}

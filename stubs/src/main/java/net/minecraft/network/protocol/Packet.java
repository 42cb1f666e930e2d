// Stand-in for Minecraft's Packet (host, not served): a message to a listener; the host never sends it.
package net.minecraft.network.protocol;

public interface Packet<T> {
}

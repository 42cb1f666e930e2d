// Stand-in for Minecraft's EntityDataSerializer (host, not served): the value type of a synched field.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}

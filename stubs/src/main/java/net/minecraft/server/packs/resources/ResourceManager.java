// Stand-in for Minecraft's ResourceManager (host, not served): what a reload listener is handed.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}

// Stand-in for Minecraft's ResourceManagerReloadListener (host, not served): called when resources reload.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener {
    void m_6213_(ResourceManager manager);
}

// Stand-in for Minecraft's Frustum (host, not served): only passed to shouldRender.
package net.minecraft.client.renderer.culling;

public class Frustum {
}

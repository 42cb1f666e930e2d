// Stand-in for Minecraft's RenderType (host, not served): names the texture a draw would use.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
}

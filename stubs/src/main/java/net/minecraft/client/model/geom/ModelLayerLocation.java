// Stand-in for Minecraft's ModelLayerLocation (host, not served): a model id plus layer name, usable as a key.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override
    public String toString() { return model + "#" + layer; }
}

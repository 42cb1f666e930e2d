// Stand-in for Minecraft's ModelLayers (host, not served): the humanoid layers the welbefen mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171162_ = layer("main");
    public static final ModelLayerLocation f_171164_ = layer("inner_armor");
    public static final ModelLayerLocation f_171165_ = layer("outer_armor");

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", "player"), name);
    }
}

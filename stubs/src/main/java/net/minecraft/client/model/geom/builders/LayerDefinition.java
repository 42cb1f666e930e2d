// Stand-in for Minecraft's LayerDefinition (host, not served): a mesh with its texture size; bakeRoot gives the parts.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;
    public final int texWidth, texHeight;

    private LayerDefinition(MeshDefinition mesh, int w, int h) { this.mesh = mesh; this.texWidth = w; this.texHeight = h; }

    public static LayerDefinition m_171565_(MeshDefinition mesh, int w, int h) { return new LayerDefinition(mesh, w, h); }

    public ModelPart bakeRoot() { return mesh.m_171576_().bake(); }
}

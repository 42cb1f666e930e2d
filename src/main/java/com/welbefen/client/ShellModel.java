/*
 * Defines the artillery shell's geometry as a single "body" part made of four cuboids on a 32x32
 * texture, registered under LAYER. Rendering just forwards to the root part. ShellRenderer bakes
 * LAYER into the ModelPart passed to the constructor and does all positioning itself, so the setup
 * hook is empty.
 */
package com.welbefen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.welbefen.artillery.ArtilleryShellEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Blocky artillery shell model laid along the Z axis. Position and rotation
 * come from the renderer, so the model itself is not animated.
 */
public class ShellModel extends EntityModel<ArtilleryShellEntity> {
    /**
     * The renderer looks up this layer location to bake the root part, so it must match the
     * registration of createLayer.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("welbefen", "artillery_shell"), "main");

    private final ModelPart root;

    public ShellModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.m_171576_();
        // Along Z, the casing spans -5..4, the cap 4..6, and the fins -7..-5, so the whole shell
        // runs from z -7 to 6. Both fins share texture offset (12, 13).
        r.m_171599_("body", CubeListBuilder.m_171558_()
                // main casing
                .m_171514_(0, 0).m_171481_(-1.5f, -1.5f, -5f, 3f, 3f, 9f)
                // small end cap
                .m_171514_(0, 13).m_171481_(-1f, -1f, 4f, 2f, 2f, 2f)
                // crossed fins
                .m_171514_(12, 13).m_171481_(-2f, -0.4f, -7f, 4f, 0.8f, 2f)
                .m_171514_(12, 13).m_171481_(-0.4f, -2f, -7f, 0.8f, 4f, 2f),
                PartPose.f_171404_);
        // The 32x32 texture size must match the shell texture, or the UV offsets above would
        // sample the wrong pixels.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_6973_(ArtilleryShellEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // No limb animation — motion is applied by the renderer.
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        // Color, alpha, light and overlay pass straight through to every cube of the root part.
        root.m_104306_(ps, vc, light, overlay, red, green, blue, alpha);
    }
}

/*
 * Draws a second pass of the soldier's model with the accent texture, tinted in the entity's
 * country color, on top of what the soldier renderer has drawn. The parent renderer supplies the
 * model through m_117386_. The layer keeps no state besides the constant texture, so every frame
 * works only from the entity passed in.
 */
package com.welbefen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.welbefen.entity.SoldierEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Tints the soldier's clothes in its country color, but only when the soldier
 * is visible and uses the default skin (no skin name set).
 */
public class CountryAccentLayer extends RenderLayer<SoldierEntity, SoldierModel> {
    private static final ResourceLocation ACCENT =
            new ResourceLocation("welbefen", "textures/entity/soldier/accent.png");

    public CountryAccentLayer(RenderLayerParent<SoldierEntity, SoldierModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack ps, MultiBufferSource buffers, int light,
                         SoldierEntity entity, float limbSwing, float limbSwingAmount,
                         float partial, float age, float headYaw, float headPitch) {
        // The layer is skipped when m_20145_ is true or a skin name is set, so only entities with
        // an empty skin name get the tint.
        if (entity.m_20145_() || !entity.getSkinName().isEmpty()) {
            return;
        }
        // Splits the packed 0xRRGGBB color into 0..1 floats. For example, 0xFF8000 gives r = 1.0,
        // g = 128/255 ≈ 0.502 and b = 0.
        int color = entity.getCountryColor();
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(ACCENT));
        // Alpha is fixed at 1, so the tint always draws at full opacity. The overlay comes from
        // LivingEntityRenderer.m_115338_ with 0f.
        m_117386_().m_7695_(ps, vc, light,
                LivingEntityRenderer.m_115338_(entity, 0f), r, g, b, 1f);
    }
}

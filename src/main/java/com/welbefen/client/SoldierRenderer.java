/*
 * Draws soldiers as humanoid mobs with an armour layer and a country accent layer on top of the
 * soldier model. It picks each soldier's texture through SoldierSkins and tips prone soldiers
 * over. The name tag is replaced by a yellow squad label, which only the owning local player sees
 * within 40 blocks.
 */
package com.welbefen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.welbefen.entity.SoldierEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SoldierRenderer extends HumanoidMobRenderer<SoldierEntity, SoldierModel> {

    public SoldierRenderer(EntityRendererProvider.Context ctx) {
        // 0.5F is the shadow radius passed to the humanoid mob renderer.
        super(ctx, new SoldierModel(ctx.m_174023_(ModelLayers.f_171162_)), 0.5F);
        m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_)),
                ctx.m_266367_()));
        // Layers render in the order they are added, so the accent layer is drawn after the
        // armour.
        m_115326_(new CountryAccentLayer(this));
    }

    @Override
    protected void m_7523_(SoldierEntity soldier, PoseStack pose, float ageInTicks, float rotationYaw, float partialTicks) {
        // The prone tilt comes after the inherited rotations, so it turns the body that already
        // faces its heading: a -90 degree turn, then a shift of -1 and 0.3 along the turned axes.
        super.m_7523_(soldier, pose, ageInTicks, rotationYaw, partialTicks);
        if (soldier.isProne()) {
            pose.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            pose.m_252880_(0.0F, -1.0F, 0.3F);
        }
    }

    @Override
    protected boolean m_6512_(SoldierEntity soldier) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Every condition must hold. Squad 0 means no squad and shows nothing, a local player must
        // exist and own the soldier, and m_20145_ must be false. The squared distance must be
        // under 1600 (40 squared), so the cutoff is 40 blocks.
        return soldier.getSquad() > 0 && player != null && soldier.isOwner(player)
                && !soldier.m_20145_() && soldier.m_20280_(player) < 40.0D * 40.0D;
    }

    @Override
    protected void m_7649_(SoldierEntity soldier, Component name, PoseStack pose,
                                 MultiBufferSource buffer, int packedLight) {
        // The incoming name is ignored, so the tag always reads the translated squad label, e.g.
        // squad 3 filled into gui.welbefen.squad.
        super.m_7649_(soldier, Component.m_237110_("gui.welbefen.squad", soldier.getSquad())
                .m_130940_(ChatFormatting.YELLOW), pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SoldierEntity soldier) {
        return SoldierSkins.get(soldier);
    }
}

// Stand-in for Minecraft's HumanoidModel (host, not served): named limbs with a plain walk, look and crouch pose.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_, f_102811_, f_102812_, f_102813_, f_102814_; // head, right/left arm, right/left leg
    private final ModelPart root, body;
    public boolean f_102817_; // crouching

    public HumanoidModel(ModelPart root) {
        this.root = root;
        f_102808_ = root.m_171324_("head");
        body = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
        float c = (float) Math.cos(limbSwing * 0.6662f);
        f_102811_.f_104203_ = -c * limbSwingAmount;
        f_102812_.f_104203_ = c * limbSwingAmount;
        f_102813_.f_104203_ = c * 1.4f * limbSwingAmount;
        f_102814_.f_104203_ = -c * 1.4f * limbSwingAmount;
        f_102811_.f_104204_ = f_102812_.f_104204_ = f_102813_.f_104204_ = f_102814_.f_104204_ = 0f;
        // Crouching only tilts the body here; the real model also shifts the arms, legs and head,
        // and copies the head's rotation onto the hat, which this stub never poses.
        body.f_104203_ = f_102817_ ? 0.5f : 0f;
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(ps, vc, light, overlay, r, g, b, a);
    }
}

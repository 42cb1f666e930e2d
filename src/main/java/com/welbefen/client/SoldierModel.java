package com.welbefen.client;

import com.welbefen.entity.SoldierEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Soldier animation built on vanilla HumanoidModel:
 *  - a stronger leg stride and a slight leg twist while moving,
 *  - a prone pose with straight legs,
 *  - arm poses for holding a gun, aimed or lowered.
 */
public class SoldierModel extends HumanoidModel<SoldierEntity> {

    public SoldierModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(SoldierEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {

        // Crouch pose follows the entity's crouching state.
        this.f_102817_ = entity.m_6047_();

        // Crouch is set before this call so the vanilla pose includes it.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Movement amount, clamped to 0..1
        float sway = Mth.m_14036_(limbSwingAmount, 0.0F, 1.0F);
        // cycle runs -1..1 and sway is 0 when standing. At full sway the stride grows by 35 %.
        float cycle = Mth.m_14089_(limbSwing * 0.6662F); // match vanilla walk frequency

        // Exaggerate the vanilla leg swing while moving
        this.f_102813_.f_104203_ *= (1.0F + 0.35F * sway);
        f_102814_.f_104203_ *= (1.0F + 0.35F * sway);

        // Slight leg twist with the step
        this.f_102813_.f_104204_ = 0.04F * cycle * sway;
        // Opposite signs twist the legs apart by at most 0.04 rad.
        f_102814_.f_104204_ = -0.04F * cycle * sway;

        // Prone: legs lie straight
        if (entity.isProne()) {
            // Only legs are flattened here. Without a gun the arms keep the vanilla pose.
            float proneArmPitch = -2.90f; // ~166 degrees: arms stretched forward
            float armLift = 0.35f;    // arm lift when not aggressive
            boolean hasGun = entity.hasGun();

            this.f_102813_.f_104203_ = 0f;
            f_102814_.f_104203_ = 0f;

            if (hasGun) {
                // Stretch arms out forward to the gun.
                float armForward = proneArmPitch + (entity.m_5912_() ? 0f : armLift);
                // The aiming pose keeps -2.90. Otherwise the arms sit at -2.55.
                f_102811_.f_104203_ = f_102812_.f_104203_ = armForward;
                f_102811_.f_104204_ = -0.05f;
                f_102812_.f_104204_ = 0.35f;
            }
            // Returning keeps the standing gun poses below from overriding prone.
            return;
        }

        // --- Gun held up ---
        if (entity.hasGun()) {
            if (entity.m_5912_()) {
                // Aiming: steadily shouldered instead of vanilla bow pose.
                float aimPitch = -(float)Math.PI / 2.0F + f_102808_.f_104203_;
                // Arms follow f_102808_'s pitch. At 0 they point straight forward (-π/2).
                float aimSway = 0.03F * cycle * sway;
                f_102811_.f_104203_ = aimPitch + aimSway;
                f_102812_.f_104203_ = aimPitch + aimSway;
                f_102811_.f_104204_ = -0.1F + f_102808_.f_104204_;
                f_102812_.f_104204_ = 0.5F + f_102808_.f_104204_;
            } else {
                // Not aiming: gun held lower with a small bob
                float bob = 0.1F * cycle * sway;
                // Lowered arms follow only 30 % of f_102808_'s pitch, so at 0 they sit at -1.2
                // rad.
                f_102811_.f_104203_ = -1.2F + f_102808_.f_104203_ * 0.3F + bob;
                f_102812_.f_104203_ = -1.2F + f_102808_.f_104203_ * 0.3F + bob;
                f_102811_.f_104204_ = -0.1F;
                f_102812_.f_104204_ = 0.5F;
            }
        }
    }
}

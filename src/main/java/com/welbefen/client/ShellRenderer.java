/*
 * Draws an artillery shell at the position returned by its positionAt at the current fractional
 * age, rather than at the entity's own position. The model is then turned by yaw and pitch, scaled
 * by getScale, and lit at full brightness. The ShellModel is baked from ShellModel.LAYER once in
 * the constructor and reused every frame.
 */
package com.welbefen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.welbefen.artillery.ArtilleryShellEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the shell at its computed flight position, turned by its yaw and
 * pitch, scaled and at full brightness.
 */
public class ShellRenderer extends EntityRenderer<ArtilleryShellEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("welbefen", "textures/entity/artillery_shell.png");
    private static final int FULL_BRIGHT = 0xF000F0;

    private final ShellModel model;

    public ShellRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new ShellModel(ctx.m_174023_(ShellModel.LAYER));
    }

    @Override
    public void m_7392_(ArtilleryShellEntity entity, float entityYaw, float partialTick,
                        PoseStack ps, MultiBufferSource buffers, int packedLight) {
        // Adding partialTick to the tick count makes the computed path move smoothly between
        // ticks.
        double age = entity.f_19797_ + partialTick;
        Vec3 pos = entity.positionAt(age);

        ps.m_85836_();
        // The pose stack starts at the entity's interpolated position, so subtracting it
        // (Mth.m_14139_ between the previous and current coordinates) moves the model to the
        // computed position instead.
        ps.m_85837_(pos.f_82479_ - Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                pos.f_82480_ - Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()),
                pos.f_82481_ - Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
        // Yaw is applied before pitch and is negated. Swapping the order would tilt the shell
        // about the wrong axis.
        ps.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
        ps.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));

        float s = entity.getScale();
        ps.m_85841_(s, s, s);
        // Uses FULL_BRIGHT and ignores packedLight, so the shell looks the same in darkness. The
        // overlay is the default with no tint.
        this.model.m_7695_(ps, buffers.m_6299_(this.model.m_103119_(TEXTURE)),
                FULL_BRIGHT, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        // The pose is popped before super runs, so the parent's drawing is not moved, turned or
        // scaled.
        ps.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, ps, buffers, packedLight);
    }

    @Override
    public boolean m_5523_(ArtilleryShellEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The shell is drawn where its entity is not, so a frustum test on the entity could hide a
        // shell that is actually in view.
        return true; // never culled
    }

    @Override
    public ResourceLocation m_5478_(ArtilleryShellEntity entity) {
        return TEXTURE;
    }
}

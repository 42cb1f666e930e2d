// Stand-in for Minecraft's LivingEntityRenderer (host, not served): rotations, model pose and layers run; nothing is drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();
    protected final float shadowRadius;

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public M getModel() { return model; }

    protected final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    /**
     * Always no overlay here; Minecraft tints the model red while the entity is hurt or dying.
     */
    public static int m_115338_(LivingEntity entity, float whiteOverlay) { return OverlayTexture.f_118083_; }

    protected void m_7523_(T entity, PoseStack ps, float ageInTicks, float yaw, float partialTick) {
        ps.m_252781_(Axis.f_252436_.m_252977_(180f - yaw));
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        float age = entity.f_19797_ + partialTick;
        float pitch = entity.m_146909_();
        ps.m_85836_();
        m_7523_(entity, ps, age, entity.m_146908_(), partialTick);
        // Limb swing and head yaw are zero here; Minecraft derives them from the entity's movement
        // and head turn.
        model.m_6973_(entity, 0f, 0f, age, 0f, pitch);
        int overlay = m_115338_(entity, 0f);
        model.m_7695_(ps, buffers.m_6299_(model.m_103119_(m_5478_(entity))), light, overlay, 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(ps, buffers, light, entity, 0f, 0f, partialTick, age, 0f, pitch);
        ps.m_85849_();
        super.m_7392_(entity, yaw, partialTick, ps, buffers, light);
    }
}

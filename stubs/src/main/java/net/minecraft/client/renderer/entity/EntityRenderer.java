// Stand-in for Minecraft's EntityRenderer (host, not served): render flow that draws nothing but runs the name-tag hooks.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) { return true; }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        // The name-tag hook gets an empty component here, whereas the real renderer passes the
        // entity's display name.
        if (m_6512_(entity)) m_7649_(entity, Component.m_237119_(), ps, buffers, light);
    }

    protected boolean m_6512_(T entity) { return false; }

    protected void m_7649_(T entity, Component name, PoseStack ps, MultiBufferSource buffers, int light) {}

    public abstract ResourceLocation m_5478_(T entity);
}

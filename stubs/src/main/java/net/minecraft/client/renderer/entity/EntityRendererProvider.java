// Stand-in for Minecraft's EntityRendererProvider (host, not served): renderer factory and its context that bakes model layers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.EntityRenderersEvent;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context ctx);

    class Context {
        /** The host's own (humanoid) layers; the mod's come from RegisterLayerDefinitions. */
        private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> VANILLA = new HashMap<>();
        static {
            VANILLA.put(ModelLayers.f_171162_, () -> humanoid(0f));
            VANILLA.put(ModelLayers.f_171164_, () -> humanoid(0.5f));
            // All three layers get a plain 64 by 64 humanoid; in the game the player layer adds
            // sleeves, jacket and pants, and the armour layers are 64 by 32.
            VANILLA.put(ModelLayers.f_171165_, () -> humanoid(1f));
        }
        private final ModelManager models = new ModelManager();

        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> def = EntityRenderersEvent.RegisterLayerDefinitions.LAYERS.getOrDefault(layer, VANILLA.get(layer));
            if (def == null) throw new IllegalArgumentException("no model layer " + layer);
            return def.get().bakeRoot();
        }

        public ModelManager m_266367_() { return models; }

        private static LayerDefinition humanoid(float g) {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition r = mesh.m_171576_();
            r.m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4 - g, -8 - g, -4 - g, 8 + 2 * g, 8 + 2 * g, 8 + 2 * g), PartPose.f_171404_);
            r.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4.5f - g, -8.5f - g, -4.5f - g, 9 + 2 * g, 9 + 2 * g, 9 + 2 * g), PartPose.f_171404_);
            r.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171481_(-4 - g, -g, -2 - g, 8 + 2 * g, 12 + 2 * g, 4 + 2 * g), PartPose.f_171404_);
            r.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-3 - g, -2 - g, -2 - g, 4 + 2 * g, 12 + 2 * g, 4 + 2 * g), new PartPose(-5, 2, 0, 0, 0, 0));
            // The left limbs reuse the right limbs' texture offsets without the mirroring the game
            // applies.
            r.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-1 - g, -2 - g, -2 - g, 4 + 2 * g, 12 + 2 * g, 4 + 2 * g), new PartPose(5, 2, 0, 0, 0, 0));
            r.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-2 - g, -g, -2 - g, 4 + 2 * g, 12 + 2 * g, 4 + 2 * g), new PartPose(-1.9f, 12, 0, 0, 0, 0));
            r.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-2 - g, -g, -2 - g, 4 + 2 * g, 12 + 2 * g, 4 + 2 * g), new PartPose(1.9f, 12, 0, 0, 0, 0));
            return LayerDefinition.m_171565_(mesh, 64, 64);
        }
    }
}

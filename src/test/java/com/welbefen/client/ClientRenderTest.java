/*
 * Builds each mod renderer from the provider captured at registration and renders into a
 * MultiBufferSource that records the texture and current pose of every requested buffer. The
 * soldier tests cover skin choice and its reset on resource reload, when the squad label shows,
 * and how aiming and prone change the pose and the model part rotations. The last test checks the
 * shell's texture, scale, culling and model, and that grenades use ThrownItemRenderer.
 */
package com.welbefen.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.welbefen.TestHost;
import com.welbefen.artillery.ArtilleryShellEntity;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** F6: soldier skin, accent, squad label, prone tilt and poses; shell and grenade renderers; reload clears skins. */
class ClientRenderTest {
    final Minecraft mc = Minecraft.m_91087_();
    /**
     * Filled by render with one entry per requested buffer, in request order, and cleared on each
     * render.
     */
    final List<String> textures = new ArrayList<>();
    final List<Matrix4f> poses = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T extends net.minecraft.world.entity.Entity> EntityRenderer<T> renderer(EntityType<T> type) {
        // Looks up the provider stored for the type and builds a renderer from a fresh context;
        // the cast is unchecked because the map holds providers for any entity type.
        return ((EntityRendererProvider<T>) EntityRenderersEvent.RegisterRenderers.RENDERERS.get(type))
                .m_174009_(new EntityRendererProvider.Context());
    }

    <T extends net.minecraft.world.entity.Entity> void render(EntityRenderer<T> r, T e) {
        textures.clear();
        poses.clear();
        PoseStack ps = new PoseStack();
        MultiBufferSource buffers = t -> {
            textures.add(t.texture().toString());
            // Copy the top matrix, because the stack keeps changing after the buffer has been
            // requested.
            poses.add(new Matrix4f(ps.stack.peek()));
            return null;
        };
        r.m_7392_(e, 0f, 0f, ps, buffers, 0);
    }

    @Test
    void soldierSkinByNicknameThenCountryThenDefaultAndReloadClearsThem() throws Exception {
        TestHost host = TestHost.start();
        host.run("/soldier spawn 1");
        SoldierEntity s = SoldierManager.squad(host.player, 64).get(0);
        SoldierRenderer r = (SoldierRenderer) (EntityRenderer<?>) renderer(ModEntities.SOLDIER.get());
        String accent = "welbefen:textures/entity/soldier/accent.png";
        render(r, s);
        // With no country skin or name yet, the soldier draws the default texture, then the accent
        // layer.
        assertEquals(List.of("welbefen:textures/entity/soldier/default.png", accent), textures);
        Path skin = Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("assets/welbefen/textures/entity/soldier/fr.png");
        Files.createDirectories(skin.getParent());
        // An empty fr.png is written into the class output folder and the reload listeners run
        // again, so the renderer finds a country skin for fr.
        Files.write(skin, new byte[0]);
        RegisterClientReloadListenersEvent.LISTENERS.forEach(l -> l.m_6213_(mc.m_91098_()));
        try {
            s.setFaction("fr");
            s.setSkinName("Notch");
            render(r, s); // the profile lookup is under way: the country skin meanwhile
            assertEquals(List.of("welbefen:textures/entity/soldier/fr.png"), textures);
            // On the next frame the profile skin replaces it, and no accent layer is drawn.
            render(r, s);
            assertEquals(List.of("minecraft:skins/notch"), textures);
            // Another reload drops the cached profile skin, so the texture falls back to the
            // country file.
            RegisterClientReloadListenersEvent.LISTENERS.forEach(l -> l.m_6213_(mc.m_91098_()));
            assertEquals("welbefen:textures/entity/soldier/fr.png", r.m_5478_(s).toString());
        } finally {
            // Delete the file in finally so the added skin cannot reach later runs.
            Files.delete(skin);
        }
        host.stop();
    }

    @Test
    void squadLabelOnlyForOwnSquadMembersNearby() {
        TestHost host = TestHost.start();
        host.run("/soldier spawn 1");
        SoldierEntity s = SoldierManager.squad(host.player, 64).get(0);
        SoldierRenderer r = (SoldierRenderer) (EntityRenderer<?>) renderer(ModEntities.SOLDIER.get());
        // m_6512_ is false for squad 0 and true once the soldier is in squad 3 near its owner.
        assertFalse(r.m_6512_(s)); // squad 0
        s.setSquad(3);
        assertTrue(r.m_6512_(s));
        // Moved 41 along the first coordinate, the label goes. Back at 2 with the owner cleared,
        // it stays hidden.
        s.m_6034_(host.player.m_20185_() + 41, host.player.m_20186_(), host.player.m_20189_());
        assertFalse(r.m_6512_(s));
        s.m_6034_(host.player.m_20185_() + 2, host.player.m_20186_(), host.player.m_20189_());
        s.setOwnerId(null);
        assertFalse(r.m_6512_(s));
        host.stop();
    }

    @Test
    void proneTiltAndModelPoses() {
        TestHost host = TestHost.start();
        host.run("/soldier spawn 1");
        SoldierEntity s = SoldierManager.squad(host.player, 64).get(0);
        s.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.RIFLE.get()));
        s.m_146922_(0f);
        SoldierRenderer r = (SoldierRenderer) (EntityRenderer<?>) renderer(ModEntities.SOLDIER.get());
        SoldierModel m = r.getModel();
        render(r, s);
        // m11 of the first buffer's pose is 1 when upright and 0 once the prone rotation lays the
        // model flat.
        assertEquals(1f, poses.get(0).m11(), 1e-5f); // upright
        assertEquals(-1.2f, m.f_102811_.f_104203_, 1e-5f); // gun lowered
        s.m_21561_(true);
        render(r, s);
        assertEquals(-Math.PI / 2, m.f_102811_.f_104203_, 1e-5f); // aimed
        s.m_20124_(Pose.SWIMMING);
        render(r, s);
        assertEquals(0f, poses.get(0).m11(), 1e-5f); // lying along the ground
        // Prone, the aimed part reads -2.90 and the other part 0; after aiming stops, the third
        // part reads -2.55.
        assertEquals(-2.90f, m.f_102811_.f_104203_, 1e-5f);
        assertEquals(0f, m.f_102813_.f_104203_, 1e-5f);
        s.m_21561_(false);
        render(r, s);
        assertEquals(-2.55f, m.f_102812_.f_104203_, 1e-5f);
        host.stop();
    }

    @Test
    void shellRendererDrawsTheScaledShellModelAndGrenadesAreThrownItems() {
        TestHost host = TestHost.start();
        ArtilleryShellEntity shell = ArtilleryShellEntity.create(host.level(), new Vec3(0, 5, 0), new Vec3(0, 40, 30), ArtilleryType.HOWITZER);
        EntityRenderer<ArtilleryShellEntity> r = renderer(ModEntities.ARTILLERY_SHELL.get());
        render(r, shell);
        assertEquals(List.of("welbefen:textures/entity/artillery_shell.png"), textures);
        // The pose scales the howitzer shell model by 2.8.
        assertEquals(2.8f, poses.get(0).getScale(new Vector3f()).x, 1e-4f);
        assertTrue(r.m_5523_(shell, null, 1e6, 1e6, 1e6)); // never culled
        // The shell model layer's body part has four cubes.
        assertEquals(4, new EntityRendererProvider.Context().m_174023_(ShellModel.LAYER).m_171324_("body").cubes.size());
        assertInstanceOf(ThrownItemRenderer.class, renderer(ModEntities.GRENADE.get()));
        host.stop();
    }
}

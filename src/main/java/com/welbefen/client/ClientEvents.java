/*
 * Wires up the client side. The ModBus handlers register the entity renderers, the HUD overlay,
 * the shell model layer, the soldier menu screen, the two key mappings and a resource reload
 * listener that empties SoldierSkins. The ForgeBus tick handler runs once per client tick to
 * repeat automatic fire and to react to those keys. The two KeyMapping fields are registered in
 * keys and polled in tick.
 */
package com.welbefen.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.welbefen.item.GunItem;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModMenus;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientEvents {

    private ClientEvents() {}

    /**
     * Defaults to G and is active only in game (KeyConflictContext.IN_GAME); both translation keys
     * label the binding and its category in the controls list.
     */
    public static final KeyMapping MENU_KEY = new KeyMapping("key.welbefen.menu",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.welbefen");

    /**
     * Defaults to K in the same category and opens the countries view instead of the radial menu.
     */
    public static final KeyMapping COUNTRIES_KEY = new KeyMapping("key.welbefen.countries",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.welbefen");

    /** Client-side registrations on the mod bus. */
    @Mod.EventBusSubscriber(modid = "welbefen", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.SOLDIER.get(), SoldierRenderer::new);
            event.registerEntityRenderer(ModEntities.ARTILLERY_SHELL.get(), ShellRenderer::new);
            event.registerEntityRenderer(ModEntities.GRENADE.get(), ThrownItemRenderer::new);
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("welbefen_hud", HudOverlay::render);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(ShellModel.LAYER, ShellModel::createLayer);
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // enqueueWork defers binding the screen factory to the main thread, because setup
            // events can run in parallel with other mods.
            event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.SOLDIER.get(),
                    (menu, inv, title) -> new SoldierScreen(menu, inv, title)));
        }

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(MENU_KEY);
            event.register(COUNTRIES_KEY);
        }

        @SubscribeEvent
        public static void reload(RegisterClientReloadListenersEvent event) {
            event.registerReloadListener((ResourceManagerReloadListener) rm -> SoldierSkins.clear());
        }
    }

    /** Registered on the forge bus. */
    @Mod.EventBusSubscriber(modid = "welbefen", value = Dist.CLIENT)
    public static final class ForgeBus {

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Client tick events fire at both START and END; handling only END keeps each action
            // to once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();

            // holding use with an automatic gun: clear the right-click delay so it repeats every tick
            if (mc.f_91074_ != null && mc.f_91080_ == null && mc.f_91066_.f_92095_.m_90857_()
                    && mc.f_91074_.m_21205_().m_41720_() instanceof GunItem gun
                    && gun.type().automatic) {
                // Reached only when there is a player, no screen is open, the f_92095_ mapping is
                // held and the main-hand GunItem has an automatic type; other items keep their
                // normal delay.
                mc.f_91011_ = 0;
            }

            // m_90859_ is polled until it returns false, so every queued press is used up this
            // tick. Presses made while a screen is open or with no player are dropped, not
            // replayed later.
            while (COUNTRIES_KEY.m_90859_()) {
                if (mc.f_91074_ != null && mc.f_91080_ == null) CountriesScreen.open();
            }

            // openMenu repeats the screen and player checks, and once the radial menu is open the
            // outer check also fails, so extra queued presses do nothing.
            while (MENU_KEY.m_90859_()) {
                if (mc.f_91074_ != null && mc.f_91080_ == null) ClientHooks.openMenu();
            }
        }
    }
}

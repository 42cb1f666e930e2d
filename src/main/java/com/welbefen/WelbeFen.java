/*
 * Forge constructs this entry point for the mod id "welbefen". The constructor attaches each
 * deferred registry (entities, items, sounds, menus and creative tabs) to the mod event bus and
 * registers the common soldier config. It also queues network and TACZ bridge setup for common
 * setup. MODID is shared with the annotated subscribers, and LOGGER gives the mod one shared
 * logger.
 */
package com.welbefen;

import com.mojang.logging.LogUtils;
import com.welbefen.compat.TaczBridge;
import com.welbefen.config.SoldierConfig;
import com.welbefen.net.Network;
import com.welbefen.registry.ModCreativeTabs;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModItems;
import com.welbefen.registry.ModMenus;
import com.welbefen.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(WelbeFen.MODID)
public class WelbeFen {

    public static final String MODID = "welbefen";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WelbeFen() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registries are attached to the mod bus here, in the constructor, so their entries are in
        // place when Forge fires the registration events.
        ModEntities.ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SoldierConfig.SPEC);

        // Network channel and TACZ hooks are set up on the main thread during common setup.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            Network.init();
            TaczBridge.init();
        }));
    }
}

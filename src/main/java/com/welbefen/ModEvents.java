/*
 * Hooks the mod into both Forge event buses through static, annotation-found subscribers, so
 * nothing here is ever instantiated. The nested class on the mod bus registers the soldier's
 * attributes. The one on the game bus registers the soldier commands, loads faction data as the
 * server starts, and clears player-country and diplomacy state once it has stopped.
 */
package com.welbefen;

import com.welbefen.command.SoldierCommands;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.faction.Diplomacy;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.PlayerCountries;
import com.welbefen.registry.ModEntities;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class ModEvents {

    private ModEvents() {}

    @Mod.EventBusSubscriber(modid = WelbeFen.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            // Pairs the soldier entity type with the attribute set built from createAttributes,
            // which a living entity type needs before it can be spawned.
            event.put(ModEntities.SOLDIER.get(), SoldierEntity.createAttributes().m_22265_());
        }
    }

    @Mod.EventBusSubscriber(modid = WelbeFen.MODID)
    public static final class ForgeBus {
        @SubscribeEvent
        public static void commands(RegisterCommandsEvent event) {
            SoldierCommands.register(event.getDispatcher());
        }

        @SubscribeEvent
        public static void serverStarting(ServerStartingEvent event) {
            FactionManager.get().load();
        }

        @SubscribeEvent
        public static void serverStopped(ServerStoppedEvent event) {
            // Clearing after a stop keeps cached countries and relations from carrying over into
            // the next server started in the same process.
            PlayerCountries.clearCache();
            Diplomacy.clear();
        }
    }
}

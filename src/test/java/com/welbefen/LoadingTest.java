/*
 * Starts the test host and checks what mod loading left behind: registry entry counts, the key
 * mappings and renderers that client subscribers registered, and a /soldier command that answers.
 * It also checks the creative tab, which must hold every item in registry order with the rifle as
 * its icon.
 */
package com.welbefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welbefen.registry.ModCreativeTabs;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModItems;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** A1 and A2: the mod loads as Forge loads it. */
class LoadingTest {
    @Test
    void loadsRegistriesSubscribersAndCommands() {
        TestHost host = TestHost.start();
        assertEquals(3, ModEntities.ENTITIES.getEntries().size());
        assertEquals(12, ModItems.ITEMS.getEntries().size());
        // Calling get on every entry fails if any registry object was never filled in.
        ModItems.ITEMS.getEntries().forEach(RegistryObject::get);
        // Client-side subscribers received their registration events.
        assertEquals(2, RegisterKeyMappingsEvent.KEYS.size());
        // Three renderers, one for each of the three registered entity types.
        assertEquals(3, EntityRenderersEvent.RegisterRenderers.RENDERERS.size());
        // /soldier is registered and answers; ServerStartingEvent loaded the countries.
        assertTrue(host.run("/soldier relation get us de").get(0).startsWith("Relation between us and de: "));
        host.stop();
    }

    @Test
    void creativeTabListsEveryItemWithTheRifleIcon() {
        // The host is needed only to run the load; the tab is read after the server has stopped.
        TestHost.start().stop();
        var tab = ModCreativeTabs.TABS.getEntries().iterator().next().get();
        List<?> shown = tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        assertEquals(ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).toList(), shown);
        assertTrue(tab.getIconItem().m_41720_() == ModItems.RIFLE.get());
    }
}

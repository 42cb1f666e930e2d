/*
 * Registers one creative tab in the welbefen namespace whose icon is a rifle stack and whose
 * contents come from ModItems.ITEMS. Nothing is registered until TABS is attached to the mod event
 * bus.
 */
package com.welbefen.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Creative tab listing all mod items. */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.f_279569_, "welbefen");

    /**
     * The display lambda adds every entry of ModItems.ITEMS, so an item registered there shows up
     * here with no edit. The icon supplier reads RIFLE only when it is called, after item
     * registration.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
        .m_257941_(Component.m_237115_("itemGroup.welbefen"))
        .m_257737_(() -> new ItemStack(ModItems.RIFLE.get()))
        .m_257501_((params, out) -> ModItems.ITEMS.getEntries().forEach(i -> out.m_246326_(i.get())))
        .m_257652_());

    private ModCreativeTabs() {}
}

// Stand-in for Minecraft's Items (host, not served): only the vanilla items the welbefen mod names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_42416_ = vanilla("iron_ingot");

    private static Item vanilla(String name) {
        Item i = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.entries.put(new ResourceLocation("minecraft", name), i);
        return i;
    }
}

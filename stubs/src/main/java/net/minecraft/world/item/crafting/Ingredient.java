// Stand-in for Minecraft's Ingredient (host, not served): only what the welbefen mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.List;
import java.util.function.Predicate;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient m_43929_(Item... items) { return new Ingredient(List.of(items)); }

    @Override public boolean test(ItemStack s) { return s != null && !s.m_41619_() && items.contains(s.m_41720_()); }
}

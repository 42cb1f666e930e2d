/*
 * Declares every item the mod registers through one DeferredRegister: three guns built from
 * GunItem and told apart by GunType, two plain ammo items, two swords on a local tier, two command
 * tools, a grenade, an artillery radio and a soldier spawn egg. Each supplier runs only at item
 * registration, so these fields hold RegistryObject handles that must not be resolved with get()
 * before then. ModCreativeTabs lists all ITEMS entries.
 */
package com.welbefen.registry;

import com.welbefen.item.ArtilleryRadioItem;
import com.welbefen.item.CommandBatonItem;
import com.welbefen.item.GrenadeItem;
import com.welbefen.item.GunItem;
import com.welbefen.item.GunType;
import com.welbefen.item.SoldierSpawnerItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** All mod items: weapons, ammo, entity tools and spawn eggs. */
public final class ModItems {
    /**
     * The "welbefen" namespace is repeated literally in every registry class; all copies must
     * match, or entries land under different namespaces.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "welbefen");

    /**
     * Anonymous Tier used only by KNIFE and MACHETE; each method returns a fixed constant, and the
     * repair ingredient matches the single item Items.f_42416_.
     */
    private static final Tier STEEL = new Tier() {
        public int m_6609_() {
            return 400;
        }

        public float m_6624_() {
            return 6.0F;
        }

        public float m_6631_() {
            return 0.0F;
        }

        public int m_6604_() {
            return 2;
        }

        public int m_6601_() {
            return 10;
        }

        public Ingredient m_6282_() {
            return Ingredient.m_43929_(Items.f_42416_);
        }
    };

    // Firearms
    public static final RegistryObject<Item> PISTOL = ITEMS.register("pistol", () -> new GunItem(GunType.PISTOL, new Item.Properties()));
    /**
     * ModCreativeTabs uses RIFLE as its tab icon, so renaming or removing it breaks that tab.
     */
    public static final RegistryObject<Item> RIFLE = ITEMS.register("rifle", () -> new GunItem(GunType.RIFLE, new Item.Properties()));
    public static final RegistryObject<Item> SMG = ITEMS.register("smg", () -> new GunItem(GunType.SMG, new Item.Properties()));

    // Ammo
    public static final RegistryObject<Item> AMMO_9MM = ITEMS.register("ammo_9mm", () -> new Item(new Item.Properties()));
    /**
     * Both ammo entries are bare Item instances with no behavior of their own.
     */
    public static final RegistryObject<Item> AMMO_762 = ITEMS.register("ammo_762", () -> new Item(new Item.Properties()));

    // Melee
    public static final RegistryObject<Item> KNIFE = ITEMS.register("knife", () -> new SwordItem(STEEL, 2, -1.6f, new Item.Properties()));
    /**
     * SwordItem takes the tier, an attack damage modifier and an attack speed modifier; MACHETE
     * passes 4 and -2.4f, where KNIFE passes 2 and -1.6f.
     */
    public static final RegistryObject<Item> MACHETE = ITEMS.register("machete", () -> new SwordItem(STEEL, 4, -2.4f, new Item.Properties()));

    // Command & control
    public static final RegistryObject<Item> SOLDIER_SPAWNER = ITEMS.register("soldier_spawner",
        () -> new SoldierSpawnerItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * SOLDIER_SPAWNER and COMMAND_BATON pass the same 1 and Rarity.UNCOMMON to their properties,
     * while FRAG_GRENADE passes 16.
     */
    public static final RegistryObject<Item> COMMAND_BATON = ITEMS.register("command_baton",
        () -> new CommandBatonItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    // Grenades and artillery
    public static final RegistryObject<Item> FRAG_GRENADE = ITEMS.register("frag_grenade",
        () -> new GrenadeItem(new Item.Properties().m_41487_(16)));
    /**
     * Only ARTILLERY_RADIO uses Rarity.RARE.
     */
    public static final RegistryObject<Item> ARTILLERY_RADIO = ITEMS.register("artillery_radio",
        () -> new ArtilleryRadioItem(new Item.Properties().m_41497_(Rarity.RARE)));

    // Spawn egg
    public static final RegistryObject<Item> SOLDIER_SPAWN_EGG = ITEMS.register("soldier_spawn_egg",
        () -> new ForgeSpawnEggItem(ModEntities.SOLDIER, 0x556B2F, 0x2F3B1E, new Item.Properties()));

    private ModItems() {}
}

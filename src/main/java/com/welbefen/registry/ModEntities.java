/*
 * Registers the soldier, grenade and artillery shell entity types through one DeferredRegister.
 * Each builder supplier runs only when the registry event fires, so the entity constructors are
 * referenced here but not called at class load. ModItems.SOLDIER_SPAWN_EGG holds the SOLDIER
 * handle, so this register must be attached to the bus for the egg to resolve.
 */
package com.welbefen.registry;

import com.welbefen.artillery.ArtilleryShellEntity;
import com.welbefen.entity.GrenadeEntity;
import com.welbefen.entity.SoldierEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** All mod entities. */
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "welbefen");

    /**
     * ENTITIES must stay declared above these fields: static fields initialize in textual order,
     * and register on a null field would throw.
     */
    public static final RegistryObject<EntityType<SoldierEntity>> SOLDIER = ENTITIES.register("soldier",
        () -> EntityType.Builder.<SoldierEntity>m_20704_(SoldierEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.95f)
            .m_20702_(8)
            .m_20717_(3)
            .m_20712_("soldier"));

    /**
     * Each entry ends its builder with the same string it registers under; all three entries
     * follow this pattern.
     */
    public static final RegistryObject<EntityType<GrenadeEntity>> GRENADE = ENTITIES.register("grenade",
        () -> EntityType.Builder.<GrenadeEntity>m_20704_(GrenadeEntity::new, MobCategory.MISC)
            .m_20699_(0.25f, 0.25f)
            .m_20702_(4)
            .m_20717_(10)
            .m_20712_("grenade"));

    /**
     * This entry adds two builder calls the others lack and passes Integer.MAX_VALUE to m_20717_,
     * where SOLDIER passes 3 and GRENADE 10.
     */
    public static final RegistryObject<EntityType<ArtilleryShellEntity>> ARTILLERY_SHELL = ENTITIES.register("artillery_shell",
        () -> EntityType.Builder.<ArtilleryShellEntity>m_20704_(ArtilleryShellEntity::new, MobCategory.MISC)
            .m_20699_(0.5f, 0.5f)
            .m_20716_()
            .m_20719_()
            .m_20702_(16)
            .m_20717_(Integer.MAX_VALUE)
            .m_20712_("artillery_shell"));

    private ModEntities() {}
}

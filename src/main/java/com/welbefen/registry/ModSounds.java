/*
 * Registers seven sound events in the welbefen namespace through one helper, so each event's
 * registry id and its sound location are the same string.
 */
package com.welbefen.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Sound events used by the mod. */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "welbefen");

    /**
     * Uses name as both the registry path and the location path; for example reg("gun.pistol")
     * yields welbefen:gun.pistol for both.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("welbefen", name)));
    }

    /**
     * These fields call reg, which uses SOUNDS, so SOUNDS must stay declared above them; static
     * fields initialize in textual order and a later declaration would leave SOUNDS null here.
     */
    public static final RegistryObject<SoundEvent> GUN_PISTOL = reg("gun.pistol");
    public static final RegistryObject<SoundEvent> GUN_RIFLE = reg("gun.rifle");
    public static final RegistryObject<SoundEvent> GUN_SMG = reg("gun.smg");
    public static final RegistryObject<SoundEvent> GUN_RELOAD = reg("gun.reload");
    public static final RegistryObject<SoundEvent> ARTILLERY_FIRE = reg("artillery.fire");
    public static final RegistryObject<SoundEvent> ARTILLERY_INCOMING = reg("artillery.incoming");
    public static final RegistryObject<SoundEvent> ARTILLERY_IMPACT = reg("artillery.impact");

    private ModSounds() {}
}

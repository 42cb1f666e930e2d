// Stand-in for Minecraft's DamageTypeTags (host, not served): only what the welbefen mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public class DamageTypeTags {
    // the tag of damage that ignores invulnerability (e.g. /kill, the void)
    public static final TagKey<Object> f_268415_ = new TagKey<>(new ResourceLocation("bypasses_invulnerability"));
}

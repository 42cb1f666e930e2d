// Stand-in for Minecraft's SkinManager (host, not served): one skin location per profile name.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public ResourceLocation m_240306_(GameProfile profile) {
        return new ResourceLocation("minecraft", "skins/" + profile.getName().toLowerCase(Locale.ROOT));
    }
}

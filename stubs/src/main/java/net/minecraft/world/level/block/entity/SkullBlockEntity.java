// Stand-in for Minecraft's SkullBlockEntity (host, not served): only the profile update the welbefen mod calls.
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;

public class SkullBlockEntity {
    /** No sign-in service: the profile comes back as given. */
    public static void m_155738_(GameProfile profile, Consumer<GameProfile> callback) {
        callback.accept(profile);
    }
}

package com.welbefen.client;

import net.minecraft.client.Minecraft;

/** Client-only helpers. */
public final class ClientHooks {

    private ClientHooks() {}

    /** Opens the radial menu when no other screen is open. */
    public static void openMenu() {
        Minecraft mc = Minecraft.m_91087_();
        // The guard is repeated here so callers other than the tick handler cannot stack the menu
        // over an open screen.
        if (mc.f_91080_ != null || mc.f_91074_ == null) return;
        mc.m_91152_(new RadialMenuScreen());
    }
}

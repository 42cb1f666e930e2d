// Stand-in for Mojang's InputConstants (host, not served): key codes and input types the welbefen mod uses.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_0 = GLFW.GLFW_KEY_0;
    public static final int KEY_1 = GLFW.GLFW_KEY_1;
    public static final int KEY_9 = GLFW.GLFW_KEY_9;

    public static enum Type { KEYSYM, SCANCODE, MOUSE }
}

// Stand-in for Minecraft's KeyMapping (host, not served): a bound key with held state and pending clicks fed by the host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    public final String name;
    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this(name, type, key, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    public boolean m_90857_() { return down; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Host: one press of the key (code as GLFW) for every mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping k : ALL) if (k.key == key) k.clicks++;
    }

    /** Host: hold or release the key; holding also counts a press. */
    public static void set(int key, boolean down) {
        for (KeyMapping k : ALL) if (k.key == key) { if (down && !k.down) k.clicks++; k.down = down; }
    }
}

// Stand-in for Forge's ModList (host, not served): the ids of the mods the host loaded.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    /** Host hook: ids of loaded mods (add "tacz" / "superbwarfare" when their stand-ins are loaded). */
    public static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    static { LOADED.add("welbefen"); }
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modid) { return LOADED.contains(modid); }
}

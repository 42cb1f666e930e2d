// Stand-in for Forge's FMLPaths (host, not served): the config folder the host chooses.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static volatile Path configDir = Path.of("config");

    /** Host hook: launcher uses its run folder, tests a temp dir. */
    public static void setConfigDir(Path dir) { configDir = dir; }

    public Path get() { return configDir; }
}

package com.welbefen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.launcher.Launcher;

/** The shared fixture: loads the mod through the launcher once, and starts a fresh flat world per test. */
public final class TestHost {
    private static int worlds;
    private static Path configDir;

    public final MinecraftServer server;
    public final ServerPlayer player;

    private TestHost(String world) {
        server = new MinecraftServer(world);
        player = Launcher.start(server);
    }

    /** The config folder of this test run: a new temporary folder, so runs do not see each other's files. */
    public static synchronized Path configDir() {
        try {
            if (configDir == null) configDir = Files.createTempDirectory("welbefen-config");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return configDir;
    }

    /** A new world with one operator player; pass the ids of optional stand-in mods on the first call. */
    public static synchronized TestHost start(String... mods) {
        try {
            Launcher.load(configDir(), mods);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new TestHost("test-" + (++worlds));
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    /** Runs a command as the player and returns what the player was told meanwhile. */
    public List<String> run(String command) {
        int from = player.messages.size();
        server.runCommand(player, command);
        return List.copyOf(player.messages.subList(from, player.messages.size()));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Launcher.tick(server);
    }

    public void stop() {
        server.stop();
    }
}

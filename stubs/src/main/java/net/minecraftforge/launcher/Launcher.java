// Stand-in for the Forge launcher and the game client (host, not served): loads the mod as Forge would
// and runs a flat single-player world, one command per line of standard input.
package net.minecraftforge.launcher;

import com.welbefen.WelbeFen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static boolean loaded;

    private Launcher() {}

    /** Loads the mod once per process: construction, subscribers, registries, setup, client registration. */
    public static synchronized void load(Path configDir, String... extraMods) throws Exception {
        if (loaded) return;
        loaded = true;
        FMLPaths.setConfigDir(configDir);
        ModList.LOADED.addAll(Arrays.asList(extraMods));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        new WelbeFen();
        for (Class<?> c : modClasses()) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            // The host runs both sides, so client-only subscribers register too.
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (Event e : List.of(new RegisterEvent(), new EntityAttributeCreationEvent(), new FMLCommonSetupEvent(),
                new FMLClientSetupEvent(), new RegisterKeyMappingsEvent(),
                new EntityRenderersEvent.RegisterLayerDefinitions(), new EntityRenderersEvent.RegisterRenderers(),
                new RegisterGuiOverlaysEvent(), new RegisterClientReloadListenersEvent())) {
            modBus.post(e);
        }
    }

    /** Every class of the mod's package, found where WelbeFen was loaded from (a folder or a jar). */
    private static List<Class<?>> modClasses() throws Exception {
        URI src = WelbeFen.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        Path root = src.getPath().endsWith(".jar")
                ? FileSystems.newFileSystem(Path.of(src), Map.of()).getPath("/") : Path.of(src);
        try (Stream<Path> files = Files.walk(root.resolve("com/welbefen"))) {
            return files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .map(Launcher::forName).toList();
        }
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name, false, Launcher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a flat world with one operator player looking ahead and a little down; the client joins it. */
    public static ServerPlayer start(MinecraftServer server) {
        server.start();
        // The client is there before the login is posted, so what the mod sends at login reaches it.
        SimpleChannel.clientPlayer = () -> server.m_6846_().m_11314_().get(0);
        ServerPlayer player = server.addPlayer("Player", 4);
        player.m_146926_(20f);
        Minecraft.m_91087_().connect(player);
        return player;
    }

    /** One game tick, server then client. */
    public static void tick(MinecraftServer server) {
        server.tick();
        Minecraft.m_91087_().tick();
    }

    public static void main(String[] args) throws Exception {
        String mods = System.getProperty("welbefen.mods", "");
        load(Path.of("run", "config"), mods.isBlank() ? new String[0] : mods.split(","));
        MinecraftServer server = new MinecraftServer("world");
        ServerPlayer player = start(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) server.runCommand(player, line.trim());
            for (int i = 0; i < 20; i++) tick(server);
        }
        server.stop();
    }
}

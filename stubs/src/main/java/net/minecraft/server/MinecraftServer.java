// Stand-in for Minecraft's MinecraftServer (host, not served): one world (overworld), its players, tasks, ticks and saved data.
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    /** Saved data of every world this process ran, by world name, so a restart of the same world finds it. */
    private static final Map<String, Map<String, CompoundTag>> SAVES = new HashMap<>();

    private final String worldName;
    private final DimensionDataStorage dataStorage;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();

    public MinecraftServer(String worldName) {
        this.worldName = worldName;
        this.dataStorage = new DimensionDataStorage(SAVES.computeIfAbsent(worldName, k -> new HashMap<>()));
        this.overworld = new ServerLevel(this, dataStorage);
    }

    public String getWorldName() { return worldName; }

    public ServerLevel m_129783_() { return overworld; }
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    public ServerLevel m_129880_(ResourceKey<Level> dim) { return overworld.m_46472_().equals(dim) ? overworld : null; }
    public PlayerList m_6846_() { return playerList; }

    /** Runs the task now on the server thread, otherwise at the start of the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() { return commands; }

    /** Posts RegisterCommandsEvent with the server's dispatcher, then ServerStartingEvent. */
    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** Runs a command line (leading '/' optional) as the player; a syntax error goes to the player. */
    public int runCommand(ServerPlayer p, String line) {
        try {
            return commands.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(this, p));
        } catch (CommandSyntaxException e) {
            p.m_213846_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** Joins a player at the world spawn on the floor and posts the login. */
    public ServerPlayer addPlayer(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        ServerPlayer p = new ServerPlayer(this, overworld, new GameProfile(id, name));
        p.setPermissionLevel(permissionLevel);
        playerList.m_11314_().add(p);
        overworld.m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** One server tick: queued tasks, then ServerTickEvent START, every entity, ServerTickEvent END. */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves the world's data (kept for a later server of the same world name) and posts ServerStoppedEvent. */
    public void stop() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        dataStorage.save();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}

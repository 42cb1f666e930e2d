// Stand-in for Minecraft's CommandSourceStack (host, not served): who runs a command (a player or the server).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable private final ServerPlayer player;

    /** A player's source; with a null player, the server itself (all permissions). */
    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }


    public MinecraftServer m_81377_() { return server; }



    public boolean m_6761_(int level) { return player == null || player.m_20310_(level); }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { tell(message.get()); }


    private void tell(Component c) {
        if (player != null) player.m_213846_(c);
        else System.out.println(c.getString());
    }
}

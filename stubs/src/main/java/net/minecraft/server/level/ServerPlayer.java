// Stand-in for Minecraft's ServerPlayer (host, not served): the player on the server; messages are printed in English and kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Every message this player received, as printed (chat and action bar), oldest first. */
    public final List<String> messages = new ArrayList<>();
    /** The chat components as received (style and click events kept), oldest first. */
    public final List<Component> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, level.getHeight(0, 0), 0), 0f, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_213846_(Component message) { chat.add(message); receive(message.getString()); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { receive(message.getString()); }

    private void receive(String text) {
        messages.add(text);
        System.out.println(text.replaceAll("\u00a7.", "")); // colour codes are the client's to draw
    }
}

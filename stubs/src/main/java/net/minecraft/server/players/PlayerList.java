// Stand-in for Minecraft's PlayerList (host, not served): the online players of a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }


    /** Sends the message to every online player, on the action bar when asked. */
    public void m_240416_(Component message, boolean actionBar) {
        for (ServerPlayer p : new ArrayList<>(players)) {
            if (actionBar) p.m_5661_(message, true);
            else p.m_213846_(message);
        }
    }
}

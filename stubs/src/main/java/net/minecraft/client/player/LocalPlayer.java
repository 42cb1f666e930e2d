// Stand-in for Minecraft's LocalPlayer (host, not served): the client's view of the server player (same UUID, same inventory).
package net.minecraft.client.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    /** The server player this client player stands for. */
    public final Player server;

    public LocalPlayer(Level clientLevel, Player server) {
        super(clientLevel, server.m_20183_(), server.m_146908_(), server.getGameProfile());
        this.server = server;
        sync();
    }

    /** Host (each client tick): position and rotation follow the server player, as the network would bring them. */
    public void sync() {
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
    }

    /** One process: the client sees the server player's inventory itself. */
    @Override
    public Inventory m_150109_() { return server.m_150109_(); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return server.m_6844_(slot); }
}

// Stand-in for Forge's NetworkHooks (host, not served): opening a menu screen on the one local client.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHooks {
    private static int nextId = 1;
    /** Host view: the server-side menu last opened through openScreen (clicks on its screen belong here). */
    public static volatile AbstractContainerMenu serverMenu;

    /** The client shares the server's entities in this host, so no spawn packet is needed: an empty one. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new Packet<>() {};
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        int id = nextId++;
        AbstractContainerMenu server = provider.m_7208_(id, player.m_150109_(), player);
        if (server == null) return;
        serverMenu = server;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || player != SimpleChannel.clientPlayer.get()) return; // only the local client's player has a screen
        open(server.m_6772_(), id, mc.f_91074_.m_150109_(), buf, server, provider);
    }

    @SuppressWarnings("unchecked")
    private static <M extends AbstractContainerMenu> void open(MenuType<M> type, int id, Inventory inv, FriendlyByteBuf buf,
                                                               AbstractContainerMenu server, MenuProvider provider) {
        M client = type.create(id, inv, buf);
        // The server sends slot contents on open: copy them into the client menu.
        List<Slot> from = server.f_38839_, to = client.f_38839_;
        for (int i = 0; i < Math.min(from.size(), to.size()); i++)
            if (from.get(i).f_40218_ != to.get(i).f_40218_) to.get(i).m_5852_(from.get(i).m_7993_().m_41777_());
        MenuScreens.open(type, client, inv, provider.m_5446_());
    }
}

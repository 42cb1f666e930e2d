// Stand-in for Minecraft's MenuType (host, not served): holds the factory that builds a menu from the server's extra data.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final Factory<T> factory;

    public MenuType(Factory<T> factory) { this.factory = factory; }

    /** Builds the client menu; buf is the extra data the server wrote when opening. */
    public T create(int id, Inventory inv, FriendlyByteBuf buf) { return factory.create(id, inv, buf); }

    @FunctionalInterface
    public interface Factory<T extends AbstractContainerMenu> {
        T create(int id, Inventory inv, FriendlyByteBuf buf);
    }
}

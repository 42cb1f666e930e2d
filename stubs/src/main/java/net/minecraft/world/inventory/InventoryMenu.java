// Stand-in for Minecraft's InventoryMenu (host, not served): the welbefen mod calls none of its members.
package net.minecraft.world.inventory;

public abstract class InventoryMenu extends AbstractContainerMenu {
    protected InventoryMenu(int id) { super(null, id); }
}

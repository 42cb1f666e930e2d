// Stand-in for Minecraft's Slot (host, not served): only what the welbefen mod calls or overrides.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;    // container
    private final int slot;             // index in the container
    public int f_40219_;                // index in the menu
    public final int f_40220_;          // x
    public final int f_40221_;          // y

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    /** set. */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** setByPlayer. */
    public void m_269060_(ItemStack stack) { m_5852_(stack); }

    public void m_6654_() { f_40218_.m_6596_(); }

    /** mayPlace. */
    public boolean m_5857_(ItemStack stack) { return true; }

    /** getMaxStackSize. */
    public int m_6641_() { return f_40218_.m_6893_(); }

    /** getMaxStackSize for a given stack. */
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

}

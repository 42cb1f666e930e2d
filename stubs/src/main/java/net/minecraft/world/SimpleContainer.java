// Stand-in for Minecraft's SimpleContainer (host, not served): only what the welbefen mod calls.
package net.minecraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

/**
 * A fixed array of stacks acting as Minecraft's SimpleContainer, except where noted below.
 */
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int i) { return i >= 0 && i < items.length ? items[i] : ItemStack.f_41583_; }

    @Override public ItemStack m_7407_(int i, int amount) {
        ItemStack s = m_8020_(i);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack part = s.m_41620_(amount);
        if (s.m_41619_()) items[i] = ItemStack.f_41583_;
        m_6596_();
        return part;
    }

    @Override public ItemStack m_8016_(int i) {
        ItemStack s = m_8020_(i);
        if (i >= 0 && i < items.length) items[i] = ItemStack.f_41583_;
        return s;
    }

    @Override public void m_6836_(int i, ItemStack stack) {
        items[i] = stack == null ? ItemStack.f_41583_ : stack;
        if (!items[i].m_41619_() && items[i].m_41613_() > m_6893_()) items[i].m_41764_(m_6893_());
        m_6596_();
    }

    /**
     * Unlike Minecraft, where this notifies the container's listeners, marking a change does
     * nothing here.
     */
    @Override public void m_6596_() {}

    @Override public boolean m_6542_(Player p) { return true; }

    @Override public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); m_6596_(); }

    /** addItem: merges into matching stacks, then fills empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int pass = 0; pass < 2 && !rest.m_41619_(); pass++) {
            for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
                ItemStack s = items[i];
                int limit = Math.min(m_6893_(), rest.m_41741_());
                if (pass == 0 && !s.m_41619_() && ItemStack.m_150942_(s, rest)) {
                    int n = Math.min(rest.m_41613_(), limit - s.m_41613_());
                    if (n > 0) { s.m_41769_(n); rest.m_41774_(n); }
                } else if (pass == 1 && s.m_41619_()) {
                    items[i] = rest.m_41620_(limit);
                }
            }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    /** createTag: each non-empty stack with its slot number. */
    public ListTag m_7927_() {
        // Each entry carries its slot number here, while Minecraft writes the stacks alone in slot
        // order with no slot key.
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag t = items[i].m_41739_(new CompoundTag());
            t.m_128405_("Slot", i);
            list.add(t);
        }
        return list;
    }

    /** fromTag: clears, then puts each saved stack back into its slot. */
    public void m_7797_(ListTag list) {
        // Stacks return to their saved slots here, while Minecraft re-adds each one through
        // addItem from the first slot on.
        Arrays.fill(items, ItemStack.f_41583_);
        for (int k = 0; k < list.size(); k++) {
            CompoundTag t = list.m_128728_(k);
            int i = t.m_128451_("Slot");
            if (i >= 0 && i < items.length) items[i] = ItemStack.m_41712_(t);
        }
    }
}

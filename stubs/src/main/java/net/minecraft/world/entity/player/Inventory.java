// Stand-in for Minecraft's Inventory (host, not served): a player's 36 slots (0-8 hotbar), 4 armour, 1 off-hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** Selected hotbar slot, 0-8. */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** Puts the stack into matching stacks first, then into empty slots; false if some is left over. */
    public boolean m_36054_(ItemStack stack) {
        // Vanilla tries the selected slot and off-hand first and, in creative mode, drops any
        // leftover and returns true; this stub uses only the main slots.
        if (stack.m_41619_()) return false;
        for (ItemStack s : f_35974_) {
            if (stack.m_41619_()) break;
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                int n = Math.min(stack.m_41613_(), Math.min(s.m_41741_(), m_6893_()) - s.m_41613_());
                if (n > 0) { s.m_41769_(n); stack.m_41774_(n); }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    private List<ItemStack> list(int i) { return i < 36 ? f_35974_ : i < 40 ? f_35975_ : f_35976_; }
    private int at(int i) { return i < 36 ? i : i < 40 ? i - 36 : i - 40; }

    @Override public int m_6643_() { return 41; }
    @Override public boolean m_7983_() {
        for (int i = 0; i < 41; i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int i) { return i < 0 || i >= 41 ? ItemStack.f_41583_ : list(i).get(at(i)); }
    @Override public ItemStack m_7407_(int i, int amount) {
        ItemStack s = m_8020_(i);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) m_6836_(i, ItemStack.f_41583_);
        return out;
    }
    @Override public ItemStack m_8016_(int i) {
        ItemStack s = m_8020_(i);
        m_6836_(i, ItemStack.f_41583_);
        return s;
    }
    @Override public void m_6836_(int i, ItemStack stack) { if (i >= 0 && i < 41) list(i).set(at(i), stack); }
    @Override public void m_6596_() { }
    /**
     * Vanilla accepts any player within 8 blocks of a non-removed owner; this stub accepts only
     * the owner itself, while alive.
     */
    @Override public boolean m_6542_(Player p) { return p == f_35978_ && p.m_6084_(); }
    @Override public void m_6211_() { for (int i = 0; i < 41; i++) m_6836_(i, ItemStack.f_41583_); }
}

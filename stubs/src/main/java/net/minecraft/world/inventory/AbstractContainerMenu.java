// Stand-in for Minecraft's AbstractContainerMenu (host, not served): only what the welbefen mod calls or overrides.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();  // slots
    public final int f_38840_;                             // containerId
    @Nullable private final MenuType<?> menuType;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int id) {
        this.menuType = menuType;
        this.f_38840_ = id;
    }

    @Nullable public MenuType<?> m_6772_() { return menuType; }

    /** addSlot. */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** quickMoveStack (shift-click). */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid. */
    public abstract boolean m_6875_(Player player);

    /**
     * moveItemStackTo: moves the stack into slots [start, end) (backwards when reverse), first
     * topping up matching stacks, then filling empty slots; only slots whose mayPlace accepts it,
     * up to each slot's limit. The stack shrinks by what moved; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                if (!slot.m_5857_(stack)) continue;
                ItemStack in = slot.m_7993_();
                int limit = slot.m_5866_(stack);
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int n = Math.min(stack.m_41613_(), limit - in.m_41613_());
                    if (n > 0) {
                        in.m_41769_(n);
                        stack.m_41774_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && in.m_41619_()) {
                    slot.m_5852_(stack.m_41620_(limit));
                    moved = true;
                }
            }
        }
        return moved;
    }
}

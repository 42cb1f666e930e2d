/*
 * Builds the inventory screen for one soldier. The soldier section has armour slots, two hand
 * slots and a 3x3 backpack drawn from one container, followed by the player's 27 main-inventory
 * slots and 9 hotbar slots. The server side passes the real soldier container. fromNetwork builds
 * the client copy over an empty SimpleContainer of SOLDIER_SLOTS and resolves the soldier from an
 * entity id. m_7648_ moves a slot's stack between the soldier section and the player section.
 */
package com.welbefen.menu;

import com.welbefen.entity.SoldierContainer;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class SoldierMenu extends AbstractContainerMenu {
    /**
     * m_7648_ treats menu indices below this value as soldier-side, which relies on every soldier
     * slot being added before the player slots in the constructor.
     */
    private static final int SOLDIER_SLOTS = SoldierContainer.SIZE;

    private final Container container;
    /**
     * Null on the client when the entity id from the buffer does not resolve to a SoldierEntity,
     * so callers of getSoldier must check it.
     */
    @Nullable
    private final SoldierEntity soldier;

    public SoldierMenu(int id, Inventory playerInv, Container container, @Nullable SoldierEntity soldier) {
        super(ModMenus.SOLDIER.get(), id);
        this.container = container;
        this.soldier = soldier;

        // armour slots, each accepting only items for its equipment slot
        for (int i = 0; i < SoldierContainer.ARMOR_SLOTS; i++) {
            // The anonymous slot captures es, so armour slot i accepts a stack only when
            // Mob.m_147233_ maps it to SoldierContainer.EQUIPMENT[i].
            final EquipmentSlot es = SoldierContainer.EQUIPMENT[i];
            // Armour slots stack down a column at x 8: i = 0 sits at y 18 and i = 1 at y 36.
            m_38897_(new Slot(container, i, 8, 18 + i * 18) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return Mob.m_147233_(stack) == es;
                }

                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }

        // two single-item slots
        m_38897_(new Slot(container, SoldierContainer.MAIN_HAND, 98, 80) {
            @Override
            public int m_6641_() {
                return 1;
            }
        });

        m_38897_(new Slot(container, SoldierContainer.OFF_HAND, 116, 80) {
            @Override
            public int m_6641_() {
                return 1;
            }
        });

        // The backpack fills a 3x3 grid starting at container index BACKPACK; for example, s = 4
        // gives column 1, row 1, so x 116 and y 36.
        for (int s = 0; s < 9; s++) {
            m_38897_(new Slot(container, SoldierContainer.BACKPACK + s, 98 + (s % 3) * 18, 18 + (s / 3) * 18));
        }

        // The player's main inventory uses inventory indices 9 to 35, row by row; for example, row
        // 2, col 8 gives 8 + 18 + 9 = 35, drawn at x 152 and y 144.
        int x = 8;
        int y = 108;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInv, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        // The hotbar uses inventory indices 0 to 8 in one row at y 166, which is 58 below the
        // first main row.
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, x + col * 18, y + 58));
        }
    }

    public static SoldierMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        // The id read here is looked up through the player's level, and any entity that is not a
        // SoldierEntity becomes a null soldier.
        Entity e = inv.f_35978_.m_9236_().m_6815_(buf.m_130242_());
        return new SoldierMenu(id, inv, new SimpleContainer(SOLDIER_SLOTS),
                e instanceof SoldierEntity s ? s : null);
    }

    @Nullable
    public SoldierEntity getSoldier() {
        return soldier;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is left entirely to the container, so on the client it is whatever the plain
        // SimpleContainer reports.
        return container.m_6542_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns the empty stack when the slot fails m_6657_ or nothing could be merged, and
        // otherwise returns original, which was taken before any merge.
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();

        // A stack in a soldier slot is offered to the player section, from index SOLDIER_SLOTS to
        // the end of the slot list, with the last argument true.
        if (index < SOLDIER_SLOTS) {
            if (!m_38903_(stack, SOLDIER_SLOTS, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            boolean moved = false;
            EquipmentSlot es = Mob.m_147233_(stack);
            // Armour is first offered to its own slot: HEAD goes to 0, CHEST to 1, LEGS to 2 and
            // any other armour type to 3. This mapping must match the order of
            // SoldierContainer.EQUIPMENT used in the constructor.
            if (es.m_20743_() == EquipmentSlot.Type.ARMOR) {
                int idx = switch (es) {
                    case HEAD -> 0;
                    case CHEST -> 1;
                    case LEGS -> 2;
                    default -> 3;
                };
                // Only an armour slot that fails m_6657_ is tried; if it is occupied or the merge
                // fails, the stack falls through to the backpack.
                if (!this.f_38839_.get(idx).m_6657_()) {
                    moved = m_38903_(stack, idx, idx + 1, false);
                }
            }
            // The backpack range runs from BACKPACK up to SOLDIER_SLOTS, so hand slots are never
            // targets here; if neither step moved anything, the empty stack is returned.
            if (!moved && !m_38903_(stack, SoldierContainer.BACKPACK, SOLDIER_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
        }

        // The merges above reduce stack in place; if it is now empty the slot is set to the empty
        // stack, otherwise m_6654_ is called on the slot.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }
}

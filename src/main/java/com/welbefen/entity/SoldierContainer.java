/*
 * Presents a soldier's gear and bag as one 15-slot container. Slots below BACKPACK read and write
 * the soldier's equipment through the EQUIPMENT table, and higher slots are shifted into the
 * soldier's own inventory. Any change to the main hand notifies the soldier, and only a living
 * owner close by may use the container.
 */
package com.welbefen.entity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Soldier inventory (15 slots): 0-3 armour, 4 main hand, 5 off hand, 6-14 bag.
 */
public class SoldierContainer implements Container {

    public static final int SIZE = 15;
    public static final int ARMOR_SLOTS = 4;   // 0..3
    public static final int MAIN_HAND = 4;
    public static final int OFF_HAND = 5;
    public static final int BACKPACK = 6;      // 6..14

    /** Equipment slot for each of the first six container slots. */
    public static final EquipmentSlot[] EQUIPMENT = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND
    };

    private final SoldierEntity soldier;

    public SoldierContainer(SoldierEntity soldier) {
        this.soldier = soldier;
    }

    @Override public int m_6643_() { return SIZE; }

    @Override
    public boolean m_7983_() {
        for (int i = 0; i < SIZE; i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int i) {
        // Slots 0-5 index EQUIPMENT directly; slot 6 maps to bag slot 0 and slot 14 to bag slot 8.
        return i < BACKPACK ? soldier.m_6844_(EQUIPMENT[i]) : soldier.getInventory().m_8020_(i - BACKPACK);
    }

    @Override
    public void m_6836_(int i, ItemStack stack) {
        if (i < BACKPACK) {
            soldier.m_8061_(EQUIPMENT[i], stack);
            soldier.m_21409_(EQUIPMENT[i], 1f);
            if (i == MAIN_HAND) soldier.onMainHandEdited();
        } else {
            soldier.getInventory().m_6836_(i - BACKPACK, stack);
        }
    }

    @Override
    public ItemStack m_7407_(int i, int amount) {
        ItemStack s = m_8020_(i);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        // Splitting shrinks the stored stack in place, so no write-back is needed, but the main
        // hand still changed.
        ItemStack part = s.m_41620_(amount);
        if (i == MAIN_HAND) soldier.onMainHandEdited();
        return part;
    }

    @Override
    public ItemStack m_8016_(int i) {
        ItemStack s = m_8020_(i);
        if (s.m_41619_()) return ItemStack.f_41583_;
        // Clearing goes through m_6836_ so equipment handling and the main-hand notification run
        // too.
        m_6836_(i, ItemStack.f_41583_);
        return s;
    }

    @Override public void m_6596_() {}

    @Override
    public boolean m_6542_(Player p) {
        // Squared distance below 64 means within 8 blocks.
        return soldier.m_6084_() && soldier.m_20280_(p) < 64 && soldier.isOwner(p);
    }

    @Override public void m_6211_() {} // intentionally a no-op
}

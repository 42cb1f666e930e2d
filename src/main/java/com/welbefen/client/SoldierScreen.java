/*
 * Client container screen for one soldier's menu. Two arrow buttons step the squad number and send
 * the choice to the server. The background pass draws themed panels, slot frames, faded
 * silhouettes in empty equipment slots, a model that follows the mouse and a health bar. The label
 * pass writes captions, faction, health and squad. Both passes read the soldier from the menu each
 * frame and skip the soldier parts when it is null.
 */
package com.welbefen.client;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.faction.FactionManager;
import com.welbefen.menu.SoldierMenu;
import com.welbefen.net.Network;
import com.welbefen.net.SetSquadPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Inventory screen for a soldier: equipment (incl. off-hand), a backpack,
 * a live model, health bar and squad selector, drawn with the mod's GUI theme.
 */
public class SoldierScreen extends AbstractContainerScreen<SoldierMenu> {

    /** Silhouette tile per shown slot, indices 0..5 = head..chest..legs..feet..hand..offhand. */
    private static final ResourceLocation[] SILHOUETTES = {
            GuiTheme.tex("slot_head"), GuiTheme.tex("slot_chest"), GuiTheme.tex("slot_legs"),
            GuiTheme.tex("slot_feet"), GuiTheme.tex("slot_weapon"), GuiTheme.tex("slot_offhand")};

    public SoldierScreen(SoldierMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The panel is 176 by 190. f_97731_ is the y of the player-inventory caption and f_97729_
        // the y of the title, both used in the label pass.
        f_97726_ = 176;
        f_97727_ = 190;
        f_97731_ = 97;
        f_97729_ = 6;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both 14-pixel buttons sit inside the squad row inset drawn at x+27, y+71, with the squad
        // label centred between them.
        m_142416_(new ThemedButton(f_97735_ + 28, f_97736_ + 72, 14, 14,
                Component.m_237113_("<"), b -> changeSquad(-1)));
        m_142416_(new ThemedButton(f_97735_ + 80, f_97736_ + 72, 14, 14,
                Component.m_237113_(">"), b -> changeSquad(1)));
    }

    /** Reassign the squad (10 total: 0 = none, groups 1-9). */
    private void changeSquad(int delta) {
        SoldierEntity s = f_97732_.getSoldier();
        if (s == null) return;
        // floorMod keeps the value in 0-9: from 0 the left button gives floorMod(-1, 10) = 9, and
        // from 9 the right button gives 0. Nothing changes locally; only the packet with the
        // soldier's entity id is sent.
        Network.CHANNEL.sendToServer(new SetSquadPacket(s.m_19879_(), Math.floorMod(s.getSquad() + delta, 10)));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first and tooltips last, so tooltips sit above the slots and
        // buttons.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        GuiTheme.panel(g, x, y, f_97726_, f_97727_);
        GuiTheme.inset(g, x + 27, y + 16, 68, 54);   // model area
        GuiTheme.inset(g, x + 27, y + 71, 68, 16);   // squad row
        for (int i = 0; i < f_97732_.f_38839_.size(); i++) {
            Slot slot = f_97732_.f_38839_.get(i);
            GuiTheme.slot(g, x + slot.f_40220_, y + slot.f_40221_);
            // translucent silhouette so empty slots read as "equip/hold here"
            if (i < 6 && !slot.m_6657_()) {
                g.m_280246_(1.0F, 1.0F, 1.0F, 0.28F);
                g.m_280163_(SILHOUETTES[i], x + slot.f_40220_, y + slot.f_40221_, 0.0F, 0.0F, 16, 16, 16, 16);
                g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
        SoldierEntity soldier = f_97732_.getSoldier();
        if (soldier != null) {
            // The look target is offset from the model origin by the mouse position, measured from
            // 40 pixels above it, so the model turns to follow the cursor.
            InventoryScreen.m_274545_(g, x + 61, y + 66, 24,
                    x + 61 - mouseX, y + 66 - 40 - mouseY, soldier);
            // Max health is floored at 1 to avoid dividing by zero. For example, 15 of 20 fills
            // three quarters of the bar.
            GuiTheme.bar(g, x + 27, y + 89, 68, soldier.m_21223_() / Math.max(1F, soldier.m_21233_()));
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel's top-left corner, unlike the background
        // pass, which adds x and y.
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, GuiTheme.TEXT, false);
        // section captions
        g.m_280614_(f_96547_, Component.m_237115_("gui.welbefen.backpack"), 98, 7, GuiTheme.TEXT_DIM, false);
        g.m_280614_(f_96547_, Component.m_237115_("gui.welbefen.hands"), 98, 70, GuiTheme.TEXT_DIM, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, GuiTheme.TEXT_DIM, false);

        SoldierEntity s = f_97732_.getSoldier();
        if (s != null) {
            g.m_280614_(f_96547_, Component.m_237113_(FactionManager.get().displayName(s.getFaction())),
                    31, 19, GuiTheme.GOLD, false);
            // %.0f rounds to whole numbers, so 17.5 of 20 shows as 18/20.
            g.m_280614_(f_96547_, Component.m_237113_(String.format("%.0f/%.0f", s.m_21223_(), s.m_21233_())),
                    31, 28, GuiTheme.TEXT, false);
            // centered between the squad buttons
            Component squad = s.getSquad() == 0
                    ? Component.m_237115_("gui.welbefen.squad_none")
                    : Component.m_237110_("gui.welbefen.squad", s.getSquad());
            // 61 is the centre of the 68-wide inset that starts at 27 (27 + 34).
            g.m_280653_(f_96547_, squad, 61, 75, 0xFFFFFF);
        }
    }
}

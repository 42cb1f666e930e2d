/*
 * Shows the countries from ClientCountries as a searchable, scrollable list on the left and the
 * picked country's details and actions on the right. open sends a CountryRequestPacket and shows
 * the screen; ClientCountries.apply later calls onData, which re-filters the list and recomputes
 * the buttons. Two ids drive the screen: selected is the country being looked at, and side() is
 * the acting country, which is the player's own unless an op has shift-clicked another. Buttons
 * only send CountryActionPacket messages through send, and updateButtons recomputes their
 * visibility after data arrives, after clicks and on each m_86600_ call.
 */
package com.welbefen.client;

import com.welbefen.faction.CountryMenuService;
import com.welbefen.net.CountryActionPacket;
import com.welbefen.net.CountryRequestPacket;
import com.welbefen.net.CountrySnapshotPacket;
import com.welbefen.net.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Countries and diplomacy view. Two columns: a searchable list with a colour swatch per country
 * (relation tint from the acting side, pending offers marked !) and the details and actions for
 * the selection.
 */
public class CountriesScreen extends Screen {

    /**
     * Panel size in pixels; the list area is ROWS * ROW_H = 168 pixels tall.
     */
    private static final int W = 370;
    private static final int H = 236;
    private static final int ROWS = 12;
    private static final int ROW_H = 14;
    /** Relation mini-swatches in list rows (index = relation id). */
    private static final int[] REL_COLORS = {0x6BE36B, 0xBDBDBD, 0xE35B5B};
    private static final String[] REL_KEYS = {"gui.welbefen.rel_ally", "gui.welbefen.rel_neutral", "gui.welbefen.rel_enemy"};

    private int left;
    private int top;
    private EditBox search;
    private final List<CountrySnapshotPacket.Entry> filtered = new ArrayList<>();
    private int scroll;
    /**
     * Empty means nothing is selected; m_7856_ and onData then fall back to the player's own
     * country.
     */
    private String selected = "";
    /** Country we are acting for (shift-click as op). null = ourselves. */
    private String sideOverride = null;
    /**
     * Soldiers per spawn request, kept within 1..200 by the minus and plus buttons.
     */
    private int count = 5;
    private boolean controlled;

    private ThemedButton btnAlly;
    private ThemedButton btnNeutral;
    private ThemedButton btnWar;
    private ThemedButton btnChoose;
    private ThemedButton btnMinus;
    private ThemedButton btnPlus;
    private ThemedButton btnSpawn;
    private ThemedButton btnControl;
    private ThemedButton btnAccept;
    private ThemedButton btnDecline;

    public CountriesScreen() {
        super(Component.m_237115_("gui.welbefen.countries"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // Centres the fixed W by H panel; every other coordinate is an offset from left and top.
        left = (this.f_96543_ - W) / 2;
        top = (this.f_96544_ - H) / 2;

        search = new EditBox(this.f_96547_, left + 12, top + 26, 170, 14, Component.m_237115_("gui.welbefen.search"));
        search.m_257771_(Component.m_237115_("gui.welbefen.search"));
        search.m_94151_(s -> refilter());
        this.m_142416_(search);

        // The right column starts at left + 196, and rw = 370 - 196 - 14 = 160 pixels.
        int rx = left + 186 + 10;
        int rw = W - (rx - left) - 14;
        btnAlly = this.m_142416_(new ThemedButton(rx, top + 86, rw, 16, Component.m_237115_("gui.welbefen.btn_ally"), b -> setRelation(0)));
        btnNeutral = this.m_142416_(new ThemedButton(rx, top + 105, rw, 16, Component.m_237115_("gui.welbefen.btn_neutral"), b -> setRelation(1)));
        btnWar = this.m_142416_(new ThemedButton(rx, top + 124, rw, 16, Component.m_237115_("gui.welbefen.btn_war"), b -> setRelation(2)));
        // Accept and Decline split the Ally row into two buttons of (160 - 4) / 2 = 78 with a 4
        // pixel gap; updateButtons hides Ally whenever they are shown.
        btnAccept = this.m_142416_(new ThemedButton(rx, top + 86, (rw - 4) / 2, 16, Component.m_237115_("gui.welbefen.btn_accept"),
                b -> send(CountryMenuService.ACCEPT, selected, "", 0)));
        btnDecline = this.m_142416_(new ThemedButton(rx + (rw - 4) / 2 + 4, top + 86, (rw - 4) / 2, 16,
                Component.m_237115_("gui.welbefen.btn_decline"), b -> send(CountryMenuService.DECLINE, selected, "", 0)));
        btnChoose = this.m_142416_(new ThemedButton(rx, top + 146, rw, 16, Component.m_237115_("gui.welbefen.btn_choose"),
                b -> send(CountryMenuService.SET_COUNTRY, selected, "", 0)));

        // Shift makes the step 10, and the floor is 1, so from 5 a shift-click gives 1, not -5.
        btnMinus = this.m_142416_(new ThemedButton(rx, top + 188, 18, 16, Component.m_237113_("-"),
                b -> count = Math.max(1, count - (m_96638_() ? 10 : 1))));
        btnPlus = this.m_142416_(new ThemedButton(rx + 62, top + 188, 18, 16, Component.m_237113_("+"),
                b -> count = Math.min(200, count + (m_96638_() ? 10 : 1))));
        // Spawns count soldiers for the selection, with "controlled" in the owner slot when the
        // toggle is on.
        btnSpawn = this.m_142416_(new ThemedButton(rx + 86, top + 188, rw - 86, 16,
                Component.m_237115_("gui.welbefen.btn_spawn"),
                b -> send(CountryMenuService.SPAWN, selected, controlled ? "controlled" : "", count)));
        // Created without a label; updateButtons sets the yes or no text.
        btnControl = this.m_142416_(new ThemedButton(rx, top + 208, rw, 16, Component.m_237119_(),
                b -> controlled = !controlled));

        if (selected.isEmpty()) selected = ClientCountries.mine;
        refilter();
        updateButtons();
    }

    private void send(int action, String target, String owner, int n) {
        Network.CHANNEL.sendToServer(new CountryActionPacket(action, target, owner, n));
    }

    private String side() {
        return sideOverride != null ? sideOverride : ClientCountries.mine;
    }

    /**
     * Repeats part of canEditRelation so a click never targets an empty side or the side itself.
     * The acting side goes in the target slot, the selection in the owner slot, and the relation
     * id is sent as the number.
     */
    private void setRelation(int relation) {
        if (side().isEmpty() || selected.isEmpty() || side().equals(selected)) return;
        send(CountryMenuService.SET_RELATION, side(), selected, relation);
    }

    /** Live data arrived: keep the selection, re-filter, refresh button states. */
    public void onData() {
        // search stays null until m_7856_ has run, and m_7856_ does this same work itself, so data
        // that arrives early is still shown.
        if (search == null) return;
        if (selected.isEmpty()) selected = ClientCountries.mine;
        refilter();
        updateButtons();
    }

    private void refilter() {
        // The name is lowercased before matching, but the id is matched as stored against the
        // lowercased query.
        String q = search == null ? "" : search.m_94155_().trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        for (CountrySnapshotPacket.Entry e : ClientCountries.countries) {
            if (!q.isEmpty() && !e.name().toLowerCase(Locale.ROOT).contains(q) && !e.id().contains(q)) continue;
            filtered.add(e);
        }
        // Clamps scroll to 0..size - ROWS; at scroll 8, narrowing to 5 matches gives max(0, 5 -
        // 12) = 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, filtered.size() - ROWS)));
    }

    /** Relation edits are allowed for ops, and for declaring players acting for their own country. */
    private boolean canEditRelation() {
        // Ops may act for any side, while other players need canDeclare and must act for their own
        // country. Both ids must be set and must differ.
        return ClientCountries.loaded && (ClientCountries.op || ClientCountries.canDeclare)
                && !side().isEmpty() && !selected.isEmpty() && !side().equals(selected)
                && (ClientCountries.op || side().equals(ClientCountries.mine));
    }

    private void updateButtons() {
        if (btnAlly == null) return;
        boolean edit = canEditRelation();
        boolean incoming = !selected.isEmpty() && ClientCountries.incoming.contains(selected);
        boolean outgoing = !selected.isEmpty() && ClientCountries.outgoing.contains(selected);
        // Accept and Decline need an incoming offer from the selection and a country of our own to
        // answer with.
        btnAccept.f_93624_ = btnDecline.f_93624_ = incoming && !ClientCountries.mine.isEmpty();
        btnAlly.f_93624_ = btnNeutral.f_93624_ = btnWar.f_93624_ = edit && !btnAccept.f_93624_;
        // While Accept shows, Ally is hidden because it shares that row, but Neutral and War stay
        // available on their own rows.
        if (btnAccept.f_93624_) {
            btnNeutral.f_93624_ = btnWar.f_93624_ = edit;
            btnNeutral.m_253211_(top + 105);
        }

        // -2 matches no relation id, so with nothing selected all three buttons stay enabled; the
        // same-country value -1 likewise disables none.
        int current = selected.isEmpty() ? -2 : ClientCountries.relation(side(), selected);
        btnAlly.m_93666_(Component.m_237115_(outgoing ? "gui.welbefen.btn_ally_pending" : "gui.welbefen.btn_ally"));
        // While our own alliance offer to the selection is pending, Ally shows the pending label
        // and cannot be pressed again.
        btnAlly.f_93623_ = current != 0 && !outgoing;
        btnNeutral.f_93623_ = current != 1;
        btnWar.f_93623_ = current != 2;

        // Choosing is offered for any other country when the player is op or the snapshot allows
        // choosing.
        btnChoose.f_93624_ = ClientCountries.loaded && !selected.isEmpty() && !selected.equals(ClientCountries.mine)
                && (ClientCountries.op || ClientCountries.canChoose);

        boolean op = ClientCountries.loaded && ClientCountries.op && !selected.isEmpty();
        btnMinus.f_93624_ = btnPlus.f_93624_ = btnSpawn.f_93624_ = btnControl.f_93624_ = op;
        if (op) {
            boolean own = selected.equals(ClientCountries.mine);
            // The own country always reads control_yes and cannot be toggled; for any other
            // country the label follows controlled.
            btnControl.m_93666_(Component.m_237115_(controlled || own ? "gui.welbefen.control_yes" : "gui.welbefen.control_no"));
            btnControl.f_93623_ = !own;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        GuiTheme.panel(g, left, top, W, H);

        // header: title on the left, own country with its swatch on the right
        g.m_280614_(f_96547_, f_96539_, left + 12, top + 9, GuiTheme.TEXT, false);
        // The player's country may be absent from the list; the label then shows none and no
        // swatch is drawn.
        CountrySnapshotPacket.Entry mine = ClientCountries.find(ClientCountries.mine);
        Component mineLabel = Component.m_237110_("gui.welbefen.my_country",
                mine == null ? Component.m_237115_("gui.welbefen.none") : Component.m_237113_(mine.name()));
        int mw = f_96547_.m_92852_(mineLabel);
        g.m_280614_(f_96547_, mineLabel, left + W - 14 - mw, top + 9, GuiTheme.GOLD, false);
        if (mine != null) {
            // Draws an 8 by 8 swatch that ends 4 pixels left of the label; OR-ing in 0xFF000000
            // gives the RGB colour full alpha.
            g.m_280509_(left + W - 14 - mw - 12, top + 9, left + W - 14 - mw - 4, top + 17, 0xFF000000 | mine.color());
        }

        GuiTheme.inset(g, left + 10, top + 44, 174, 174);
        GuiTheme.inset(g, left + 190, top + 22, W - 198, H - 30);

        // Until the first snapshot arrives, the body shows only the loading text, though widgets
        // still render through super.
        if (!ClientCountries.loaded) {
            g.m_280653_(f_96547_, Component.m_237115_("gui.welbefen.loading"), left + W / 2, top + H / 2 - 4, GuiTheme.TEXT_DIM);
            super.m_88315_(g, mx, my, pt);
            return;
        }
        renderList(g, mx, my);
        renderDetails(g);
        super.m_88315_(g, mx, my, pt);
    }

    private void renderList(GuiGraphics g, int mx, int my) {
        String side = side();
        for (int i = 0; i < ROWS; i++) {
            int idx = scroll + i;
            if (idx >= filtered.size()) break;
            CountrySnapshotPacket.Entry e = filtered.get(idx);
            int y = top + 47 + i * ROW_H;
            int x = left + 13;
            boolean sel = e.id().equals(selected);
            boolean hover = mx >= x && mx < x + 168 && my >= y && my < y + ROW_H;
            if (sel) g.m_280509_(x - 1, y - 1, x + 168, y + ROW_H - 1, 0x66C4AA5A);
            else if (hover) g.m_280509_(x - 1, y - 1, x + 168, y + ROW_H - 1, 0x33FFFFFF);

            g.m_280509_(x, y + 2, x + 8, y + 9, 0xFF000000 | e.color());
            boolean mineRow = e.id().equals(ClientCountries.mine);
            boolean offer = ClientCountries.incoming.contains(e.id());
            // Offer rows give up 12 pixels of name width for the "! " prefix (96 instead of 108).
            String name = (offer ? "! " : "") + f_96547_.m_92834_(e.name(), offer ? 96 : 108);
            g.m_280056_(f_96547_, name, x + 12, y + 2, offer ? 0xFFE060 : (mineRow ? GuiTheme.GOLD : GuiTheme.TEXT), false);

            int rel = ClientCountries.relation(side, e.id());
            // No swatch on the acting side's own row (relation -1) or when no side is set.
            if (rel >= 0 && !side.isEmpty()) {
                g.m_280509_(x + 126, y + 3, x + 132, y + 9, 0xFF000000 | REL_COLORS[rel]);
            }
            if (e.soldiers() > 0) {
                String n = Integer.toString(e.soldiers());
                g.m_280056_(f_96547_, n, x + 164 - f_96547_.m_92895_(n), y + 2, GuiTheme.TEXT_DIM, false);
            }
        }

        // scrollbar
        if (filtered.size() > ROWS) {
            int barH = ROWS * ROW_H;
            // The thumb is proportional with a 10 pixel minimum: 24 entries give 168 * 12 / 24 =
            // 84, and at scroll 6 of a possible 12 it sits (168 - 84) * 6 / 12 = 42 pixels down.
            int th = Math.max(10, barH * ROWS / filtered.size());
            int ty = top + 47 + (barH - th) * scroll / Math.max(1, filtered.size() - ROWS);
            g.m_280509_(left + 181, top + 47, left + 183, top + 47 + barH, 0x55000000);
            g.m_280509_(left + 181, ty, left + 183, ty + th, 0xFFC4AA5A);
        }
    }

    private void renderDetails(GuiGraphics g) {
        int x = left + 196;
        CountrySnapshotPacket.Entry sel = ClientCountries.find(selected);
        if (sel == null) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.welbefen.pick_country"), x, top + 30, GuiTheme.TEXT_DIM, false);
            return;
        }
        g.m_280509_(x, top + 29, x + 10, top + 38, 0xFF000000 | sel.color());
        g.m_280056_(f_96547_, f_96547_.m_92834_(sel.name(), 140), x + 14, top + 30, 0xFFFFFF, false);
        g.m_280614_(f_96547_, Component.m_237113_(sel.id().toUpperCase(Locale.ROOT)), x, top + 43, GuiTheme.TEXT_DIM, false);
        g.m_280614_(f_96547_, Component.m_237110_("gui.welbefen.soldiers", sel.soldiers()), x, top + 55, GuiTheme.TEXT, false);

        String side = side();
        CountrySnapshotPacket.Entry sideEntry = ClientCountries.find(side);
        if (side.isEmpty() || sideEntry == null) {
            g.m_280614_(f_96547_, Component.m_237115_("gui.welbefen.no_country_hint"), x, top + 68, GuiTheme.TEXT_DIM, false);
        } else {
            int rel = ClientCountries.relation(side, selected);
            g.m_280614_(f_96547_, Component.m_237110_(sideOverride != null ? "gui.welbefen.side_other" : "gui.welbefen.side_mine", sideEntry.name()),
                    x, top + 68, GuiTheme.TEXT_DIM, false);
            // Relation -1 means the selection and the side are the same country, which is shown in
            // gold instead of indexing REL_KEYS.
            Component relText = rel < 0 ? Component.m_237115_("gui.welbefen.same_country") : Component.m_237115_(REL_KEYS[rel]);
            g.m_280614_(f_96547_, relText, x, top + 77, rel < 0 ? GuiTheme.GOLD : REL_COLORS[rel], false);
            if (ClientCountries.incoming.contains(selected)) {
                g.m_280614_(f_96547_, Component.m_237115_("gui.welbefen.offer_received"), x + 44, top + 43, 0xFFE060, false);
            }
        }

        if (btnMinus != null && btnMinus.f_93624_) {
            // Shown only while the spawn controls are visible, centred at rx + 40, between the
            // minus button (rx to rx + 18) and the plus button at rx + 62.
            g.m_280137_(f_96547_, Integer.toString(count), left + 196 + 40, top + 192, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Widgets get the click first, so buttons and the search box take priority over the list.
        if (super.m_6375_(mx, my, button)) return true;
        if (button == 0 && mx >= left + 13 && mx < left + 181 && my >= top + 47
                && my < top + 47 + ROWS * ROW_H) {
            // Finds the row under the cursor: a click 30 pixels below the list top is row 30 / 14
            // = 2, plus scroll.
            int idx = scroll + (int) ((my - (top + 47)) / ROW_H);
            if (idx >= 0 && idx < filtered.size()) {
                String id = filtered.get(idx).id();
                // An op's shift-click sets the acting side instead of the selection;
                // shift-clicking the player's own country returns to acting for it.
                if (m_96638_() && ClientCountries.op) {
                    sideOverride = id.equals(ClientCountries.mine) ? null : id;
                } else {
                    selected = id;
                }
                updateButtons();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (mx < left + 190) {
            // Only the left half scrolls the list, by two rows per wheel step; a positive delta
            // moves toward the top.
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(delta) * 2, Math.max(0, filtered.size() - ROWS)));
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public void m_86600_() {
        if (search != null) search.m_94120_();
        updateButtons();
    }

    /** Client entry point: asks for a fresh snapshot and opens the screen. */
    public static void open() {
        // Once any snapshot has arrived, loaded stays true, so a reopened screen shows the
        // previous data until the reply reaches apply and onData.
        Network.CHANNEL.sendToServer(new CountryRequestPacket());
        Minecraft.m_91087_().m_91152_(new CountriesScreen());
    }
}

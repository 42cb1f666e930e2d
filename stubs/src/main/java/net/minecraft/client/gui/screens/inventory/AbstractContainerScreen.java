// Stand-in for Minecraft's AbstractContainerScreen (host, not served): a screen over a menu, centred panel, background then widgets then labels.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.network.NetworkHooks;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166; // imageWidth, imageHeight
    protected int f_97728_ = 8, f_97729_ = 6; // title label x, y
    protected int f_97730_ = 8, f_97731_; // inventory label x, y
    protected final T f_97732_; // menu
    protected int f_97735_, f_97736_; // leftPos, topPos
    protected final Component f_169604_; // player inventory title

    protected AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_7286_(g, pt, mx, my);
        super.m_88315_(g, mx, my, pt);
        m_280003_(g, mx, my);
    }

    /** Widgets first; then a click on a slot: with shift held its stack is quick-moved, on the server's menu when it has one. */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (super.m_6375_(mx, my, button)) return true;
        for (int i = 0; i < f_97732_.f_38839_.size(); i++) {
            Slot s = f_97732_.f_38839_.get(i);
            double x = mx - f_97735_ - s.f_40220_, y = my - f_97736_ - s.f_40221_;
            if (x < -1 || x >= 17 || y < -1 || y >= 17) continue;
            if (m_96638_()) {
                AbstractContainerMenu server = NetworkHooks.serverMenu;
                if (server == null || server.f_38840_ != f_97732_.f_38840_) f_97732_.m_7648_(f_96541_.f_91074_, i);
                else {
                    server.m_7648_(f_96541_.f_91074_.server, i);
                    List<Slot> from = server.f_38839_, to = f_97732_.f_38839_;
                    for (int j = 0; j < Math.min(from.size(), to.size()); j++)
                        if (from.get(j).f_40218_ != to.get(j).f_40218_) to.get(j).m_5852_(from.get(j).m_7993_().m_41777_());
                }
            }
            return true;
        }
        return false;
    }

    protected abstract void m_7286_(GuiGraphics g, float pt, int mx, int my);

    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics g, int mx, int my) {}
}

// Stand-in for Minecraft's client (host, not served): local player, client level, screen, options, font, skins, resources.
package net.minecraft.client;

import java.net.URL;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level f_91073_; // client level (host sets)
    public LocalPlayer f_91074_; // local player (host sets)
    public Screen f_91080_; // open screen
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public int f_91011_; // right-click delay
    /** Window size in GUI pixels (host sets). */
    public int guiWidth = 427, guiHeight = 240;
    private final SkinManager skins = new SkinManager();
    private final Resources resources = new Resources();

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    /** Everything runs on one thread here, so the task runs now. */
    public void execute(Runnable task) { task.run(); }

    public SkinManager m_91109_() { return skins; }
    public Resources m_91098_() { return resources; }

    /** Host: joins the world as this server player: a client-side view of its level and a local player with its UUID. */
    public void connect(Player serverPlayer) {
        f_91073_ = new Level(serverPlayer.m_9236_(), true);
        f_91074_ = new LocalPlayer(f_91073_, serverPlayer);
    }

    /** Host: one client tick (player sync, ClientTickEvent START/END around the screen tick). */
    public void tick() {
        if (f_91074_ != null) f_91074_.sync();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91011_ > 0) f_91011_--;
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: a key press goes to the open screen, else to the key mappings. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) f_91080_.m_7933_(keyCode, 0, (Screen.m_96638_() ? 1 : 0) | (Screen.m_96637_() ? 2 : 0));
        else KeyMapping.click(keyCode);
    }

    /** Resources on the class path under assets/<namespace>/<path>. */
    public static class Resources implements ResourceManager {
        public Optional<URL> m_213713_(ResourceLocation rl) {
            String s = rl.toString();
            int i = s.indexOf(':');
            String path = "assets/" + (i < 0 ? "minecraft" : s.substring(0, i)) + "/" + s.substring(i + 1);
            return Optional.ofNullable(Minecraft.class.getClassLoader().getResource(path));
        }
    }
}

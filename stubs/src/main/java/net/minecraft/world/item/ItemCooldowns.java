// Stand-in for Minecraft's ItemCooldowns (host, not served): per-item cooldowns of a player, counted in its ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>(); // item -> {start, end}
    private int tick;

    public boolean m_41519_(Item item) { return m_41521_(item, 0f) > 0f; }

    public float m_41521_(Item item, float partial) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0f;
        float left = c[1] - (tick + partial);
        return Math.max(0f, left / (c[1] - c[0]));
    }

    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) cooldowns.put(item, new int[] {tick, tick + ticks});
        else cooldowns.remove(item);
    }

    /** One player tick. */
    public void tick() {
        tick++;
        cooldowns.values().removeIf(c -> c[1] <= tick);
    }
}

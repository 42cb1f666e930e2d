// Stand-in for Minecraft's GoalSelector (host, not served): runs goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {   // addGoal, kept sorted by priority (stable)
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Entry(priority, goal));
    }



    private void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
        locks.values().removeIf(x -> x == e);
    }

    /**
     * Unlike Minecraft, this selector has no disabled flags and offers idle goals a start in
     * priority order, where Minecraft tries them in insertion order.
     */
    public void m_25373_() {   // tick
        for (Entry e : new ArrayList<>(goals)) if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : new ArrayList<>(goals)) {
            if (e.running || !goals.contains(e)) continue;
            boolean free = true;
            for (Goal.Flag f : e.goal.m_7684_()) {
                Entry holder = locks.get(f);
                if (holder != null && !(holder.goal.m_6767_() && e.priority < holder.priority)) { free = false; break; }
            }
            if (!free || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.m_7684_()) {
                Entry holder = locks.get(f);
                if (holder != null && holder.running) stop(holder);
                locks.put(f, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : new ArrayList<>(goals)) if (e.running) e.goal.m_8037_();
    }
}

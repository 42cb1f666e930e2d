package com.welbefen.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks owned soldiers per owner as they join and leave server levels.
 */
@Mod.EventBusSubscriber(modid = "welbefen")
public final class SoldierManager {

    /**
     * Only soldiers with a non-null owner id, joining server levels, are tracked. The map is
     * cleared when the server stops.
     */
    private static final Map<UUID, Set<SoldierEntity>> BY_OWNER = new HashMap<>();

    private SoldierManager() {}

    /** Number of soldiers tracked for this owner. */
    public static int count(UUID owner) {
        Set<SoldierEntity> s = BY_OWNER.get(owner);
        // Counts soldiers in every level, regardless of range.
        return s == null ? 0 : s.size();
    }

    /** Living soldiers of {@code owner} in the same level within {@code radius}, sorted by UUID. */
    public static List<SoldierEntity> squad(ServerPlayer owner, double radius) {
        Set<SoldierEntity> all = BY_OWNER.get(owner.m_20148_());
        if (all == null) return Collections.emptyList();
        double r2 = radius * radius;
        List<SoldierEntity> out = new ArrayList<>(all.size());
        for (SoldierEntity s : all) {
            // Keeps soldiers that are alive, in the owner's level and within radius; the
            // comparison uses squared values.
            if (s.m_6084_() && s.m_9236_() == owner.m_9236_() && s.m_20280_(owner) <= r2) {
                out.add(s);
            }
        }
        // stable, persistent ordering -> deterministic formation slots
        out.sort(java.util.Comparator.comparing(Entity::m_20148_));
        return out;
    }

    /** All tracked soldiers of one owner (may include out-of-range ones). */
    public static List<SoldierEntity> all(UUID owner) {
        Set<SoldierEntity> all = BY_OWNER.get(owner);
        return all == null ? Collections.emptyList() : new ArrayList<>(all);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        if (e.getLevel().m_5776_()) return;
        if (e.getEntity() instanceof SoldierEntity s && s.getOwnerId() != null) {
            // LinkedHashSet keeps join order for all() and ignores a second add of the same
            // entity.
            BY_OWNER.computeIfAbsent(s.getOwnerId(), k -> new LinkedHashSet<>()).add(s);
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent e) {
        if (e.getLevel().m_5776_()) return;
        if (e.getEntity() instanceof SoldierEntity s && s.getOwnerId() != null) {
            Set<SoldierEntity> set = BY_OWNER.get(s.getOwnerId());
            if (set != null) {
                set.remove(s);
                // Empty sets are dropped, so count falls back to 0 and owners do not pile up in
                // the map.
                if (set.isEmpty()) BY_OWNER.remove(s.getOwnerId());
            }
        }
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent e) {
        BY_OWNER.clear(); // per-world state must not leak across singleplayer worlds / server runs
    }
}

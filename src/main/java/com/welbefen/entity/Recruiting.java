package com.welbefen.entity;

import com.welbefen.api.SoldiersAPI;
import com.welbefen.config.SoldierConfig;
import com.welbefen.faction.FactionManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns soldiers for a player. Soldiers of the player's own country, or of
 * any country in controlled mode, are owned by the player and count against
 * the per-player cap; other countries' soldiers spawn without an owner.
 */
public final class Recruiting {

    private Recruiting() {}

    /**
     * @param country display country of the spawned soldiers
     * @param controlled owned by the player regardless of country
     * @return how many soldiers spawned and whether they are owned by the player
     */
    public static Result spawn(ServerPlayer p, int count, String country, boolean controlled) {
        String mine = FactionManager.countryOf(p);
        // country must be non-null. If mine is null, only controlled makes the soldiers owned.
        boolean owned = controlled || country.equals(mine);
        Loadout loadout = Loadout.byId(SoldierConfig.DEFAULT_LOADOUT.get());
        int cap = SoldierConfig.MAX_SOLDIERS_PER_PLAYER.get();

        Vec3 center = p.m_20182_();
        // Unowned soldiers spawn on top of the block the player is looking at.
        if (!owned
                && p.m_19907_(64, 1f, false) instanceof BlockHitResult bh
                && bh.m_6662_() == HitResult.Type.BLOCK) {
            center = Vec3.m_82539_(bh.m_82425_().m_7494_());
        }
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            // cap <= 0 means no limit. Unowned spawns never check the cap; the tracked count
            // already includes this call's soldiers (they are tracked as they join the level).
            if (owned && cap > 0 && SoldierManager.count(p.m_20148_()) >= cap) break;
            // With a random value r in [0,1), (r - 0.5) * 6 offsets x and z by -3 to under 3
            // blocks; y is unchanged.
            Vec3 pos = center.m_82520_((p.m_217043_().m_188500_() - 0.5) * 6, 0,
                    (p.m_217043_().m_188500_() - 0.5) * 6);
            // unowned soldiers get no owner id
            if (SoldiersAPI.spawnSoldier(p.m_284548_(), pos,
                    owned ? p.m_20148_() : null, country, loadout) != null) spawned++;
        }
        // spawned may be below count when the cap stops the loop or spawnSoldier returns null.
        return new Result(spawned, owned);
    }

    public record Result(int spawned, boolean owned) {}
}

package com.welbefen.entity;

import com.welbefen.config.SoldierConfig;
import com.welbefen.net.Network;
import com.welbefen.net.SquadSyncPacket;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * A player's "currently commanded" squad selection — which squads their
 * orders currently apply to.
 *
 * <p>The all/subset mask is stored in {@code PlayerPersisted}, so it survives
 * death. {@link #onLogin} re-pushes it to the client.
 */
@Mod.EventBusSubscriber(modid = "welbefen")
public final class SquadSelection {

    /**
     * ALL is -1, which has every bit set, so raw bit tests on it also pass. get returns it when
     * nothing has been stored yet.
     */
    public static final int ALL = -1;
    /** Highest squad index; the mask has one bit per squad 0..9. */
    public static final int MAX_SQUAD = 9;
    /**
     * Low ten bits, 1023, one bit for each squad 0..9.
     */
    private static final int VALID_BITS = (1 << (MAX_SQUAD + 1)) - 1;

    private static final String KEY = "welbefen_squads";

    private SquadSelection() {}

    /** Current mask for a player; {@link #ALL} until they pick otherwise. */
    public static int get(ServerPlayer player) {
        CompoundTag persisted =
                player.getPersistentData().m_128469_("PlayerPersisted");
        // A player with no stored key commands every squad.
        return persisted.m_128441_(KEY) ? persisted.m_128451_(KEY) : ALL;
    }

    public static void set(ServerPlayer player, int mask) {
        // Zero, or a mask with only bits above squad 9 (e.g. 1 << 12), collapses to ALL. Other
        // masks drop the high bits: 0b1000000000101 keeps 0b101, squads 0 and 2.
        if (mask == ALL || (mask & VALID_BITS) == 0) {
            mask = ALL;                       // empty selections mean "everything"
        } else {
            mask &= VALID_BITS;
        }
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        persisted.m_128405_(KEY, mask);
        // Puts the compound back so the write lands even if the lookup above returned a tag not
        // yet attached to data.
        data.m_128365_("PlayerPersisted", persisted);
        sync(player, mask);
    }

    private static void sync(ServerPlayer player, int mask) {
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SquadSyncPacket(mask));
    }

    /** Does the mask include a given squad? */
    public static boolean matches(int mask, int squad) {
        if (mask == ALL) return true;
        // Out-of-range squads are clamped, not rejected: -3 tests bit 0 and 12 tests bit 9.
        int clamped = Math.max(0, Math.min(squad, MAX_SQUAD));
        return (mask & (1 << clamped)) != 0;
    }

    /** The single place that decides who a player's commands reach. */
    public static List<SoldierEntity> selected(ServerPlayer player) {
        int mask = get(player);
        List<SoldierEntity> all =
                SoldierManager.squad(player, SoldierConfig.ORDER_RADIUS.get());
        // ALL skips the filter and returns the list as fetched.
        if (mask == ALL) return all;
        return all.stream().filter(s -> matches(mask, s.getSquad()))
                .collect(Collectors.toList());
    }

    /** Human-readable mask, e.g. "all", "1,3". */
    public static String describe(int mask) {
        // Checked first because -1 would otherwise print "0,1,...,9". Bits above 9 are ignored, so
        // a mask with none of bits 0..9 yields "".
        if (mask == ALL) return "all";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= MAX_SQUAD; i++) {
            if ((mask & (1 << i)) != 0) {
                sb.append(sb.length() == 0 ? "" : ",").append(i);
            }
        }
        return sb.toString();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, get(player));
        }
    }
}

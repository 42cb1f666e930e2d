package com.welbefen.artillery;

import com.welbefen.WelbeFen;
import com.welbefen.api.event.ArtilleryCallEvent;
import com.welbefen.config.SoldierConfig;
import com.welbefen.net.ArtilleryStatePacket;
import com.welbefen.net.Network;
import com.welbefen.registry.ModSounds;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side artillery system.
 *
 * A strike is scheduled shell-by-shell: each shell has a landing tick (barrage
 * paced by interval) and a small random scatter around the target point.
 * Ticked from {@link TickEvent.ServerTickEvent}; persists nothing across
 * restarts (shells still queued when the server stops are dropped).
 */
@Mod.EventBusSubscriber(modid = WelbeFen.MODID)
public final class ArtilleryManager {

    /** A scheduled shell. */
    private static final class Shell {
        final ResourceKey<Level> dim;
        final Vec3 pos;
        final long landTick;
        final ArtilleryType type;
        final UUID caller;
        /** The caller's position when the strike was called; the falling shell comes in from this side. */
        final Vec3 origin;
        /** True once the warning whistle has played (once per shell, at launch). */
        boolean whistled;

        Shell(ResourceKey<Level> dim, Vec3 pos, long landTick, ArtilleryType type, UUID caller, Vec3 origin) {
            this.dim = dim; this.pos = pos; this.landTick = landTick; this.type = type; this.caller = caller;
            this.origin = origin;
        }
    }

    /**
     * Not synchronized: call() adds and onTick removes, so both must run on the server thread.
     */
    private static final List<Shell> SHELLS = new ArrayList<>();

    /**
     * Ticks before landing at which the incoming whistle plays and the visible
     * falling shell is launched.
     */
    private static final int WHISTLE_LEAD_TICKS = ArtilleryShellEntity.FLIGHT_TICKS;

    /** Cooldown ready-times (game-time ticks) per caller per type. */
    private static final Map<UUID, EnumMap<ArtilleryType, Long>> READY = new HashMap<>();

    private ArtilleryManager() {}

    public static long cooldownLeft(ServerPlayer p, ArtilleryType t) {
        EnumMap<ArtilleryType, Long> m = READY.get(p.m_20148_());
        Long ready = m == null ? null : m.get(t);
        // Example: ready at tick 1200, game time 1000 → 200 ticks left. Past ready times clamp to
        // 0.
        return ready == null ? 0 : Math.max(0, ready - p.m_284548_().m_46467_());
    }

    /** Call a strike at the caller's aim point (block they're looking at). */
    public static boolean call(ServerPlayer p, ArtilleryType type) {
        // Anything other than a block hit within the configured range (a miss or an entity) fails
        // below with a message.
        HitResult hit = p.m_19907_(
                SoldierConfig.ARTILLERY_MAX_RANGE.get(), 1.0f, false);
        if (hit instanceof BlockHitResult bh && bh.m_6662_() == HitResult.Type.BLOCK) {
            return call(p, type, bh.m_82450_());
        }
        p.m_5661_(Component.m_237115_("msg.welbefen.art_no_target"), true);
        return false;
    }

    /** Call a strike at an explicit position. */
    public static boolean call(ServerPlayer p, ArtilleryType type, Vec3 target) {
        ServerLevel level = p.m_284548_();
        long left = cooldownLeft(p, type);
        if (left > 0) {
            p.m_5661_(Component.m_237110_("msg.welbefen.art_cooldown",
                    Component.m_237115_(type.translationKey()), (left + 19) / 20), true);
            return false;
        }
        // A cancelled call returns false without a message, cooldown or shells.
        if (MinecraftForge.EVENT_BUS.post(new ArtilleryCallEvent(p, type, target))) return false;

        long now = level.m_46467_();
        // The cooldown starts at acceptance, not when the shells land.
        READY.computeIfAbsent(p.m_20148_(), k -> new EnumMap<>(ArtilleryType.class))
                .put(type, now + type.cooldownSeconds() * 20L);
        // tell the client the cooldown so the HUD can draw a countdown
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                new ArtilleryStatePacket(type.ordinal(),
                        type.cooldownSeconds() * 20, type.cooldownSeconds() * 20));
        // Scatter is a radius in blocks around the target.
        double scatter = type.scatter() * SoldierConfig.ARTILLERY_SCATTER_MULT.get();
        for (int i = 0; i < type.shells(); i++) {
            double ang = level.f_46441_.m_188500_() * Math.PI * 2;
            // The square root spreads shells evenly over the disc's area; without it they would
            // bunch near the centre. Height stays at the target's and is adjusted on landing.
            double r = scatter * Math.sqrt(level.f_46441_.m_188500_());
            Vec3 pos = new Vec3(target.f_82479_ + Math.cos(ang) * r,
                    target.f_82480_,
                    target.f_82481_ + Math.sin(ang) * r);
            // Example: delay 40, interval 10, 3 shells → land at now+40, now+50, now+60. The long
            // cast keeps i × interval from overflowing int.
            long land = now + type.delayTicks() + i * (long) type.intervalTicks();
            // The caller's position is captured now, so moving afterwards doesn't change which
            // side the shells come from.
            SHELLS.add(new Shell(level.m_46472_(), pos, land, type, p.m_20148_(),
                    p.m_20182_()));
        }
        // confirmation sound when the call is accepted
        level.m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                ModSounds.ARTILLERY_FIRE.get(), SoundSource.PLAYERS, 3.0f, 1.0f);
        // %.0f rounds half-up: a 50-tick delay is shown as "3".
        p.m_5661_(Component.m_237110_("msg.welbefen.art_called",
                Component.m_237115_(type.translationKey()),
                String.format("%.0f", type.delayTicks() / 20.0)), true);
        return true;
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent e) {
        // Only the END phase counts, so each shell is checked once per server tick.
        if (e.phase != TickEvent.Phase.END || SHELLS.isEmpty()) return;
        MinecraftServer server = e.getServer();
        Iterator<Shell> it = SHELLS.iterator();
        while (it.hasNext()) {
            Shell s = it.next();
            ServerLevel level = server.m_129880_(s.dim);
            // If the dimension no longer exists, the shell is dropped without a sound or
            // explosion.
            if (level == null) { it.remove(); continue; }
            // Each shell is timed against its own dimension's clock, which is the one it was
            // scheduled with.
            long now = level.m_46467_();
            // Incoming whistle: plays once, WHISTLE_LEAD_TICKS before landing,
            // together with the launch of the visible falling shell.
            if (!s.whistled && now >= s.landTick - WHISTLE_LEAD_TICKS) {
                s.whistled = true;
                level.m_6263_(null, s.pos.f_82479_, s.pos.f_82480_, s.pos.f_82481_,
                        ModSounds.ARTILLERY_INCOMING.get(), SoundSource.AMBIENT,
                        4.0f, 0.9f + level.f_46441_.m_188501_() * 0.2f);
                launchVisual(level, s);
            }
            if (now >= s.landTick) {
                // Removed before detonating, so the shell fires only once. An unloaded column
                // drops it instead of retrying.
                it.remove();
                impact(server, level, s);
            }
        }
    }

    /** Scheduled shells and cooldowns do not survive a server stop. */
    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent e) {
        SHELLS.clear();
        READY.clear();
    }

    /**
     * The point where a shell lands. Null if the target column isn't loaded.
     */
    private static Vec3 impactPoint(ServerLevel level, Shell s) {
        BlockPos bp = BlockPos.m_274446_(s.pos);
        // The check is on the column at the scattered position, not at the original target.
        if (!level.m_46805_(bp)) return null; // unloaded; skip quietly
        BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bp);
        // Land on the terrain top when it is within 12 blocks of the target
        // height; otherwise keep the target height.
        double y = Math.abs(top.m_123342_() - s.pos.f_82480_) <= 12
                ? top.m_123342_() : s.pos.f_82480_;
        return new Vec3(s.pos.f_82479_, y, s.pos.f_82481_);
    }

    /** Start the visible descent when the incoming whistle sounds. */
    private static void launchVisual(ServerLevel level, Shell s) {
        Vec3 end = impactPoint(level, s);
        if (end == null) return;
        Vec3 dir = new Vec3(s.pos.f_82479_ - s.origin.f_82479_, 0,
                s.pos.f_82481_ - s.origin.f_82481_);
        // A squared length under 4 means the target is less than 2 blocks away horizontally, too
        // short to give a usable direction.
        if (dir.m_82556_() < 4.0) { // target right next to the caller: pick a random direction
            dir = new Vec3(level.f_46441_.m_188500_() - 0.5, 0,
                    level.f_46441_.m_188500_() - 0.5).m_82541_();
        } else {
            dir = dir.m_82541_();
        }
        // The shell starts high up on the caller's side of the target, with a
        // slight random sideways offset.
        double sway = (level.f_46441_.m_188500_() - 0.5) * 10;
        // Example: the shell starts 90 blocks up and 45 blocks back toward the caller. The sway of
        // up to ±5 blocks runs perpendicular to that direction, along (−z, x).
        Vec3 offset = new Vec3(-dir.f_82479_ * 45 - dir.f_82481_ * sway, 90,
                -dir.f_82481_ * 45 + dir.f_82479_ * sway);
        level.m_7967_(ArtilleryShellEntity.create(level, end, offset, s.type));
        // a whiff of smoke at the impact point
        level.m_8767_(ParticleTypes.f_123778_, end.f_82479_, end.f_82480_ + 0.3, end.f_82481_,
                1, 0.1, 0.0, 0.1, 0.01);
    }

    private static void impact(MinecraftServer server, ServerLevel level, Shell s) {
        // Detonates at the landing point; skipped if the column isn't loaded.
        Vec3 c = impactPoint(level, s);
        if (c == null) return;

        // The configured multiplier scales every type's base power equally.
        double power = s.type.power() * SoldierConfig.ARTILLERY_POWER_MULT.get();

        // Null when the caller is offline; the explosion still goes off with no player attached.
        ServerPlayer caller = server.m_6846_().m_11259_(s.caller);
        ExplosionHelper.explode(level, c, power, caller,
                SoldierConfig.ARTILLERY_BLOCK_DAMAGE.get(),
                SoldierConfig.ARTILLERY_VANILLA_FX.get(),
                SoldierConfig.ARTILLERY_FRIENDLY_FIRE.get(),
                SoldierConfig.ARTILLERY_SOLDIERS_FRIENDLY_FIRE.get());
    }

}

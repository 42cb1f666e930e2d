package com.welbefen.entity;

import com.welbefen.api.event.SoldierOrderEvent;
import com.welbefen.compat.SbwBridge;
import com.welbefen.config.SoldierConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Vector3f;

/**
 * Applies one order to the player's whole selected squad.
 */
public final class OrderService {

    /**
     * Reach in blocks for the block pick in issue and the entity pick in pickLiving. pickLiving
     * also passes its square as the distance limit.
     */
    private static final double PICK_RANGE = 128.0;

    private OrderService() {}

    /** @return how many soldiers received the order (0 when the order could not be issued) */
    public static int issue(ServerPlayer p, SoldierCommand cmd) {
        // Checks run in this order: empty squad, listener cancel, then the BOARD and OCCUPY
        // preconditions. Any of them returns 0 before a soldier is changed.
        List<SoldierEntity> squad = SquadSelection.selected(p);
        if (squad.isEmpty()) {
            p.m_5661_(Component.m_237115_("msg.welbefen.no_squad"), true);
            return 0;
        }
        // Posted before any targeting or planning, so a cancelling listener sees the full selected
        // squad and nothing has been applied yet.
        if (MinecraftForge.EVENT_BUS
                .post(new SoldierOrderEvent(p, cmd, squad))) {
            return 0; // cancelled by a listener
        }

        HitResult hit = p.m_19907_(PICK_RANGE, 1f, false);
        // MOVE, GUARD, SUPPRESS and BOARD key off this point. ATTACK uses it only when a block was
        // actually hit.
        BlockPos point = hit instanceof BlockHitResult b && b.m_6662_() == HitResult.Type.BLOCK
                ? b.m_82425_().m_121945_(b.m_82434_())
                : p.m_20183_();

        LivingEntity picked = cmd == SoldierCommand.ATTACK ? pickLiving(p) : null;
        // Horizontal facing; zero when looking straight up or down.
        Vec3 look = p.m_20154_();
        Vec3 fwd = new Vec3(look.f_82479_, 0, look.f_82481_);
        // A squared length under 1.0e-4 means a length under 0.01, which is too small to
        // normalise. The zero vector then makes ADVANCE and the ATTACK fallback land at the
        // soldier's or player's own x and z.
        fwd = fwd.m_82556_() < 1.0e-4 ? Vec3.f_82478_ : fwd.m_82541_();
        // No directly-picked target: sweep the facing cone instead.
        List<LivingEntity> cone = cmd == SoldierCommand.ATTACK && picked == null
                ? enemiesInCone(p) : List.of();

        // player facing drives the formation column layout
        double yaw = Math.toRadians(p.m_146908_());
        // Both vectors are horizontal, unit length and perpendicular. Yaw 0 gives lineFwd (0,0,1)
        // and lineRight (-1,0,0); yaw 90 gives (-1,0,0) and (0,0,-1).
        Vec3 lineFwd = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        Vec3 lineRight = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw)); // to the player's right
        int cols = SoldierConfig.FORMATION_COLUMNS.get();
        double spacing = SoldierConfig.FORMATION_SPACING.get();

        // Without a block hit, anchor the attack 48 blocks ahead along the
        // horizontal facing, snapped to the ground when the chunk is loaded.
        BlockPos attackPoint = point;
        // This is the same block-hit test used for point. When it fails, ATTACK replaces the
        // fallback point with the far anchor, and y stays at the player's height if the chunk is
        // not loaded.
        if (cmd == SoldierCommand.ATTACK && !(hit instanceof BlockHitResult ab
                && ab.m_6662_() == HitResult.Type.BLOCK)) {
            attackPoint = BlockPos.m_274561_(
                    p.m_20185_() + fwd.f_82479_ * 48, p.m_20186_(), p.m_20189_() + fwd.f_82481_ * 48);
            ServerLevel pl = p.m_284548_();
            if (pl.m_46805_(attackPoint))
                attackPoint = pl.m_5452_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, attackPoint);
        }

        // resolve the target vehicle once
        Entity vehicle = null;
        if (cmd == SoldierCommand.BOARD) {
            vehicle = pickVehicle(p, point);
            if (vehicle == null) {
                p.m_5661_(Component.m_237115_("msg.welbefen.no_vehicle"), true);
                return 0;
            }
        }

        // plan garrison assignments up-front: each post gets the nearest
        // still-unassigned soldier
        Map<SoldierEntity, BuildingGarrison.Post> garrison =
                new HashMap<>();
        if (cmd == SoldierCommand.OCCUPY) {
            BlockPos anchor = hit instanceof BlockHitResult gb
                    && gb.m_6662_() == HitResult.Type.BLOCK
                    ? gb.m_82425_() : p.m_20183_();
            var posts = BuildingGarrison.plan(
                    p.m_284548_(), anchor, squad.size());
            if (posts.isEmpty()) {
                p.m_5661_(Component.m_237115_("msg.welbefen.no_building"), true);
                return 0;
            }
            // Greedy matching in plan order: each post takes the remaining soldier closest to its
            // block centre, so earlier posts get first pick.
            List<SoldierEntity> free = new ArrayList<>(squad);
            for (var post : posts) {
                // With more posts than soldiers, the later posts stay empty.
                if (free.isEmpty()) break;
                SoldierEntity nearest = free.get(0);
                double bd = Double.MAX_VALUE;
                for (SoldierEntity s : free) {
                    double d = s.m_20275_(
                            post.pos().m_123341_() + 0.5, post.pos().m_123342_(), post.pos().m_123343_() + 0.5);
                    if (d < bd) { bd = d; nearest = s; }
                }
                free.remove(nearest);
                garrison.put(nearest, post);
            }
            // more soldiers than posts: the surplus is spread over the posts in turn
            for (int k = 0; k < free.size(); k++)
                garrison.put(free.get(k), posts.get(k % posts.size()));
        }

        for (int i = 0; i < squad.size(); i++) {
            SoldierEntity s = squad.get(i);
            // Offsets cycle a 5x5 grid centred on the anchor: i=0 gives (-2,0,-2), i=7 gives
            // (0,0,-1), i=12 gives (0,0,0). From i=25 the spots repeat.
            BlockPos attackSpot = attackPoint.m_7918_(i % 5 - 2, 0, i / 5 % 5 - 2);
            BlockPos spot = point.m_7918_(i % 5 - 2, 0, i / 5 % 5 - 2);
            switch (cmd) {
                case HOLD       -> s.setOrder(SoldierOrder.IDLE, s.m_20183_());
                case ADVANCE    -> {
                    // march straight toward the look direction, snapped to ground
                    double d = SoldierConfig.ADVANCE_DISTANCE.get();
                    // Each soldier moves d blocks from its own position, so the squad keeps its
                    // shape.
                    BlockPos dest = BlockPos.m_274561_(
                            s.m_20185_() + fwd.f_82479_ * d, s.m_20186_(), s.m_20189_() + fwd.f_82481_ * d);
                    ServerLevel lvl = (ServerLevel) s.m_9236_();
                    if (lvl.m_46805_(dest)) dest = lvl.m_5452_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, dest);
                    s.setOrder(SoldierOrder.MOVE, dest);
                }
                case MOVE       -> s.setOrder(SoldierOrder.MOVE, spot);
                case FOLLOW     -> s.setOrder(SoldierOrder.FOLLOW, null);
                case GUARD      -> s.setOrder(SoldierOrder.GUARD, spot);
                case OCCUPY     -> {
                    var post = garrison.get(s);
                    // Never null once posts is non-empty, because the surplus loop maps every
                    // soldier that did not get a post.
                    if (post != null) {
                        // face the sector the post was planned for
                        s.setFormationYaw(post.yaw());
                        s.setOrder(SoldierOrder.GARRISON, post.pos());
                    }
                }
                case ATTACK     -> {
                    s.setFireAtWill(true);
                    // move toward the attack anchor
                    s.setOrder(SoldierOrder.ATTACK, attackSpot);
                    // A picked target is set only where s.m_6779_ accepts it. Soldiers that refuse
                    // it get no cone target either.
                    if (picked != null) {
                        if (s.m_6779_(picked)) s.m_6710_(picked);
                    } else {
                        LivingEntity best = null;
                        double bestD = Double.MAX_VALUE;
                        // Each soldier picks its own nearest hostile entity, so the squad may
                        // split across targets.
                        for (LivingEntity e : cone) {
                            double d = s.m_20280_(e);
                            if (d < bestD && s.isHostileTo(e)) { bestD = d; best = e; }
                        }
                        if (best != null) s.m_6710_(best);
                    }
                }
                case SUPPRESS   -> s.startSuppress(point,
                        SoldierConfig.SUPPRESS_SECONDS.get() * 20);
                case FORMATION  -> {
                    // cols must be at least 1, since integer division by 0 throws
                    // ArithmeticException. Example with cols=4 and 6 soldiers: row 1 has inRow=2,
                    // so i=4 and i=5 sit at -0.5 and +0.5 spacings. Row 0 is 4 blocks ahead, and
                    // each later row is one spacing further back.
                    int row = i / cols;
                    // centre a short last row instead of leaving half the slots empty
                    int inRow = Math.min(cols, squad.size() - row * cols);
                    double lateral = (i % cols - (inRow - 1) / 2.0) * spacing;
                    // rows march out ahead of the player
                    double ahead = 4.0 - row * spacing;
                    Vec3 pos = p.m_20182_()
                            .m_82549_(lineFwd.m_82490_(ahead))
                            .m_82549_(lineRight.m_82490_(lateral));
                    BlockPos slot = BlockPos.m_274446_(pos);
                    ServerLevel lvl = (ServerLevel) s.m_9236_();
                    if (lvl.m_46805_(slot)) {
                        // only snap when the ground is within 6 blocks of the
                        // player's level, so slots over a cliff or pit stay put
                        BlockPos top = lvl.m_5452_(
                                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, slot);
                        if (Math.abs(top.m_123342_() - p.m_146904_()) <= 6)
                            slot = top;
                    }
                    // slot index and the player's facing define the soldier's place in the line
                    s.setFormationSlot(i);
                    s.setFormationYaw(p.m_146908_());
                    s.setOrder(SoldierOrder.FORMATION, slot);
                    // keep the exact, unsnapped horizontal slot position
                    s.setExactPos(new Vec3(pos.f_82479_, slot.m_123342_(), pos.f_82481_));
                }
                case RETREAT    -> s.setOrder(SoldierOrder.RETREAT, p.m_20183_());
                case FIRE       -> s.setFireAtWill(true);
                case HOLD_FIRE  -> { s.setFireAtWill(false); s.m_6710_(null); }
                case BOARD      -> {
                    // BOARD and DISMOUNT apply the same m_20159_ test in opposite senses.
                    if (vehicle != null && !s.m_20159_()) {
                        // vehicle is never null here, since BOARD returned earlier without one.
                        s.setBoardTarget(vehicle.m_20148_());
                        s.setOrder(SoldierOrder.BOARD, vehicle.m_20183_());
                    }
                }
                case DISMOUNT   -> {
                    if (s.m_20159_()) {
                        s.m_8127_();
                        s.setOrder(SoldierOrder.GUARD, s.m_20183_());
                    }
                }
            }
        }
        // ATTACK marks its anchor rather than point.
        showMarker(p, cmd, cmd == SoldierCommand.ATTACK ? attackPoint : point);
        p.m_5661_(Component.m_237110_("msg.welbefen.order_issued",
                Component.m_237115_(cmd.translationKey()), squad.size()), true);
        // Counts the whole selected squad, including soldiers skipped by BOARD, DISMOUNT or a
        // refused target.
        return squad.size();
    }

    /**
     * Living entities within 48 blocks whose eyes lie in a narrow cone ahead
     * of the player's view. Fallback targets for ATTACK when the crosshair
     * pick finds nothing.
     */
    private static List<LivingEntity> enemiesInCone(ServerPlayer p) {
        Vec3 eye = p.m_146892_();
        Vec3 look = p.m_20154_();
        // No hostility filter here; issue checks isHostileTo per soldier. The search region is a
        // box grown 48 in each direction, so its corners reach past 48 blocks.
        return p.m_9236_().m_6443_(LivingEntity.class,
                p.m_20191_().m_82400_(48),
                e -> {
                    if (e == p || !e.m_6084_()) return false;
                    Vec3 d = e.m_146892_().m_82546_(eye);
                    double len = d.m_82553_();
                    // len > 1 drops entities whose eyes are within 1 block of the player's. If
                    // look is unit length, the ratio is a cosine, and 0.82 means within about 35
                    // degrees.
                    return len > 1 && look.m_82526_(d) / len > 0.82;
                });
    }

    /**
     * Colour-coded ground marker for a just-issued order, shown to the issuing
     * player: a ring at the destination plus a few rising sparkles. SUPPRESS
     * uses a wider ring of the configured suppression radius.
     */
    private static void showMarker(ServerPlayer p, SoldierCommand cmd, BlockPos pos) {
        float r, g, b;
        switch (cmd) {
            case ADVANCE, MOVE -> { r = 0.4f; g = 1.0f; b = 0.4f; }   // green
            case OCCUPY, BOARD -> { r = 1.0f; g = 0.85f; b = 0.3f; }  // amber
            case GUARD, FORMATION -> { r = 0.4f; g = 0.7f; b = 1.0f; } // blue
            case ATTACK -> { r = 1.0f; g = 0.25f; b = 0.25f; }        // red
            case SUPPRESS -> { r = 1.0f; g = 0.55f; b = 0.1f; }       // orange
            // Other commands draw no marker.
            default -> { return; }
        }
        DustParticleOptions dust =
                new DustParticleOptions(
                        new Vector3f(r, g, b), 1.4f);
        ServerLevel lvl = p.m_284548_();
        double ring = cmd == SoldierCommand.SUPPRESS
                ? SoldierConfig.SUPPRESS_RADIUS.get() : 1.2;
        int n = cmd == SoldierCommand.SUPPRESS ? 40 : 24;
        for (int i = 0; i < n; i++) {
            // Points are evenly spaced; with n=24, i=6 gives a = pi/2.
            double a = i * Math.PI * 2 / n;
            lvl.m_8624_(p, dust, true,
                    pos.m_123341_() + 0.5 + Math.cos(a) * ring, pos.m_123342_() + 0.15,
                    pos.m_123343_() + 0.5 + Math.sin(a) * ring, 1, 0, 0, 0, 0);
        }
        lvl.m_8624_(p, dust, true,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 3, 0.1, 0.4, 0.1, 0);
    }

    /** A vehicle in the player's crosshair, or the nearest vehicle to a ground point. */
    private static Entity pickVehicle(ServerPlayer p, BlockPos near) {
        Vec3 start = p.m_146892_();
        Vec3 view = p.m_20252_(1f);
        // Separate reach from PICK_RANGE.
        double range = 64.0;
        Vec3 end = start.m_82549_(view.m_82490_(range));
        AABB box = p.m_20191_().m_82369_(view.m_82490_(range)).m_82400_(1.0);
        EntityHitResult r = ProjectileUtil.m_37287_(p, start, end, box,
                SbwBridge::isVehicle, range * range);
        if (r != null) return r.m_82443_();
        Vec3 c = Vec3.m_82512_(near);
        Entity best = null;
        double bd = Double.MAX_VALUE;
        for (Entity e : p.m_9236_().m_6249_((Entity) null,
                new AABB(c, c).m_82400_(10), SbwBridge::isVehicle)) {
            // Nearest by squared distance; ties keep the first found. Returns null when nothing
            // matches.
            double d = e.m_20238_(c);
            if (d < bd) { bd = d; best = e; }
        }
        return best;
    }

    /**
     * Pickable, non-spectator living entity under the player's crosshair
     * within 128 blocks, or null.
     */
    public static LivingEntity pickLiving(ServerPlayer p) {
        Vec3 start = p.m_146892_();
        Vec3 view = p.m_20252_(1f);
        Vec3 end = start.m_82549_(view.m_82490_(PICK_RANGE));
        AABB box = p.m_20191_().m_82369_(view.m_82490_(PICK_RANGE)).m_82400_(1.0);
        EntityHitResult r = ProjectileUtil.m_37287_(p, start, end, box,
                e -> e instanceof LivingEntity && !e.m_5833_() && e.m_6087_(),
                PICK_RANGE * PICK_RANGE);
        return r != null && r.m_82443_() instanceof LivingEntity le ? le : null;
    }
}

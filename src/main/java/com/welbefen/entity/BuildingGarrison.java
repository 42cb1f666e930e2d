/*
 * Picks standing posts for up to count defenders inside the roofed building nearest a point. plan
 * seeds a start cell with findStart, flood-fills the standable, roofed cells around it, then marks
 * cells that look out through a door, gap or window as ENTRANCE or WINDOW posts facing outward.
 * Openings on cells that fail enclosed are dropped. pick then spreads the chosen posts apart:
 * entrances first, then windows, then enclosed interior cells facing the nearest opening. All
 * working state lives in locals of one plan call.
 */
package com.welbefen.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

public final class BuildingGarrison {

    /**
     * Caps the flood: once this many cells are collected the search stops, even if the queue still
     * holds cells.
     */
    private static final int MAX_CELLS = 6000;
    /**
     * Per-axis horizontal limit from the start cell, so the flood spans at most 49 by 49 columns;
     * height is not bounded.
     */
    private static final int MAX_RADIUS = 24;

    public enum Kind { ENTRANCE, WINDOW, INTERIOR }

    public static record Post(BlockPos pos, float yaw, Kind kind) {}

    private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private BuildingGarrison() {}

    public static List<Post> plan(ServerLevel level, BlockPos near, int count) {
        BlockPos start = findStart(level, near);
        if (start == null) return List.of();
        // BFS flood through standable cells of the same (roofed) building
        List<BlockPos> cells = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        seen.add(start);
        while (!queue.isEmpty() && cells.size() < MAX_CELLS) {
            BlockPos c = queue.poll();
            cells.add(c);
            for (int[] d : DIRS) {
                // Heights are tried level, then one up, then one down, and the break keeps only
                // the first acceptable one per direction. An already-seen height does not end the
                // search, so the next height is still tried.
                for (int dy : new int[] {0, 1, -1}) {
                    BlockPos n = c.m_7918_(d[0], dy, d[1]);
                    if (seen.contains(n)) continue;
                    if (Math.abs(n.m_123341_() - start.m_123341_()) > MAX_RADIUS || Math.abs(n.m_123343_() - start.m_123343_()) > MAX_RADIUS) continue;
                    if (!level.m_46805_(n) || !standable(level, n) || !roofed(level, n)) continue;
                    seen.add(n);
                    queue.add(n);
                    break;
                }
            }
        }

        List<Post> entrances = new ArrayList<>();
        List<Post> windows = new ArrayList<>();
        for (BlockPos c : cells) {
            if (level.m_8055_(c).m_60734_() instanceof DoorBlock) continue; // don't camp the door itself
            Post ent = null, win = null;
            for (int[] d : DIRS) {
                BlockPos n = c.m_7918_(d[0], 0, d[1]);
                BlockPos nn = n.m_7918_(d[0], 0, d[1]);
                BlockPos nnn = nn.m_7918_(d[0], 0, d[1]);
                // A side counts as outside when any of the next three cells at this height is
                // unroofed, so the open air need not start right beside the cell.
                boolean outside = !roofed(level, n) || !roofed(level, nn) || !roofed(level, nnn);
                if (!outside) continue;
                BlockState foot = level.m_8055_(n);
                BlockState head = level.m_8055_(n.m_7494_());
                // Yaw faces along the direction: d = (0, 1) gives atan2(0, 1) = 0 degrees, and d =
                // (1, 0) gives -90.
                float yaw = (float) Math.toDegrees(Math.atan2(-d[0], d[1]));
                boolean door = foot.m_60734_() instanceof DoorBlock || head.m_60734_() instanceof DoorBlock;
                // Entrance: a door at the neighbour's foot or head, or a walkable gap there that
                // lies outside the flooded cells and has solid ground below; only the first such
                // side per cell is kept.
                if (door || (passable(foot) && passable(head) && !seen.contains(n)
                        && level.m_8055_(n.m_7495_()).m_280555_())) {
                    if (ent == null) ent = new Post(c, yaw, Kind.ENTRANCE);
                } else if (foot.m_280555_() && (passable(head) || glassLike(head)) && win == null) {
                    win = new Post(c, yaw, Kind.WINDOW);
                }
            }
            if (ent != null) entrances.add(ent);
            if (win != null) windows.add(win);
        }
        // keep only openings on cells that are enclosed
        entrances.removeIf(p -> !enclosed(level, p.pos()));
        windows.removeIf(p -> !enclosed(level, p.pos()));

        List<Post> chosen = new ArrayList<>();
        // Entrances get about a quarter of count, but at least one when any exist: count 10 allows
        // 2 and count 3 allows 1, capped by how many were found.
        int nEnt = entrances.isEmpty() ? 0 : Math.min(entrances.size(), Math.max(1, count / 4));
        chosen.addAll(pick(entrances, nEnt, chosen));
        // A cell holding both an entrance and a window post is not picked twice, because pick
        // skips candidates at distance 0 from an earlier choice.
        chosen.addAll(pick(windows, Math.min(windows.size(), count - chosen.size()), chosen));
        if (chosen.size() < count) {
            Set<BlockPos> used = new HashSet<>();
            chosen.forEach(p -> used.add(p.pos()));
            List<Post> interior = new ArrayList<>();
            for (BlockPos c : cells) {
                if (used.contains(c) || level.m_8055_(c).m_60734_() instanceof DoorBlock) continue;
                if (!enclosed(level, c)) continue;
                interior.add(new Post(c, facingNearest(c, entrances, windows), Kind.INTERIOR));
            }
            chosen.addAll(pick(interior, count - chosen.size(), chosen));
        }
        return chosen;
    }

    /**
     * Scans a 13 by 13 by 13 box, from 10 below to 2 above near, and returns the standable roofed
     * cell with the smallest unweighted squared offset. Ties keep the first found, and null means
     * none qualified.
     */
    private static BlockPos findStart(ServerLevel level, BlockPos near) {
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) for (int dy = -10; dy <= 2; dy++) {
            BlockPos p = near.m_7918_(dx, dy, dz);
            if (!level.m_46805_(p) || !standable(level, p) || !roofed(level, p)) continue;
            double d = dx * dx + dz * dz + dy * dy;
            if (d < bestD) { bestD = d; best = p; }
        }
        return best;
    }

    // casts 8 horizontal rays from eye height; the cell is enclosed if at most half of them
    // get 14 blocks without hitting anything
    private static boolean enclosed(ServerLevel level, BlockPos c) {
        Vec3 eye = new Vec3(c.m_123341_() + .5, c.m_123342_() + 1.6, c.m_123343_() + .5);
        int escaped = 0;
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            Vec3 end = eye.m_82520_(Math.cos(a) * 14, 0, Math.sin(a) * 14);
            if (level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null))
                    .m_6662_() == HitResult.Type.MISS) escaped++;
        }
        return escaped <= 4;
    }

    private static boolean passable(BlockState s) {
        // Doors and fence gates count as passable whatever their open state, as does any non-solid
        // block.
        return !s.m_280555_() || s.m_60734_() instanceof DoorBlock || s.m_60734_() instanceof FenceGateBlock;
    }

    private static boolean glassLike(BlockState s) {
        return s.m_204336_(Tags.Blocks.GLASS) || s.m_204336_(Tags.Blocks.GLASS_PANES) || s.m_60734_() instanceof IronBarsBlock;
    }

    private static boolean standable(ServerLevel level, BlockPos p) {
        return passable(level.m_8055_(p)) && passable(level.m_8055_(p.m_7494_()))
                && level.m_8055_(p.m_7495_()).m_280555_();
    }

    // "roofed" = the column's heightmap (leaves excluded) sits above head height of the cell
    private static boolean roofed(ServerLevel level, BlockPos p) {
        // Example: a cell at y 64 is roofed only if the heightmap at its column exceeds 65;
        // unloaded positions are never roofed.
        return level.m_46805_(p)
                && level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p).m_123342_() > p.m_123342_() + 1;
    }

    // face the nearest entrance, or the nearest window when there are no entrances
    private static float facingNearest(BlockPos c, List<Post> entrances, List<Post> windows) {
        Post best = null;
        double bd = Double.MAX_VALUE;
        for (List<Post> list : List.of(entrances, windows)) {
            if (!list.isEmpty() && best != null) break;
            for (Post p : list) {
                double d = p.pos().m_123331_(c);
                if (d < bd) { bd = d; best = p; }
            }
        }
        if (best == null) return 0F;
        double dx = best.pos().m_123341_() - c.m_123341_(), dz = best.pos().m_123343_() - c.m_123343_();
        // A target in the same column gives no direction, so that post's own outward yaw is
        // reused; with no posts at all the yaw is 0.
        return (dx == 0 && dz == 0) ? best.yaw() : (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    private static double dist2(BlockPos a, BlockPos b) {
        // Example: a post three blocks higher with no horizontal offset scores 81, the same as one
        // nine blocks away on the level.
        double dx = a.m_123341_() - b.m_123341_(), dz = a.m_123343_() - b.m_123343_(), dy = (a.m_123342_() - b.m_123342_()) * 3.0;
        return dx * dx + dz * dz + dy * dy; // vertical distance weighted so other floors count as farther
    }

    /**
     * Greedy farthest-point selection: each round takes the candidate whose nearest distance to
     * already and to earlier picks is largest, then lowers every candidate's distance by the new
     * pick. With already empty, all distances start at Double.MAX_VALUE, so the first candidate in
     * list order goes first.
     */
    private static List<Post> pick(List<Post> candidates, int n, List<Post> already) {
        List<Post> out = new ArrayList<>();
        if (n <= 0 || candidates.isEmpty()) return out;
        double[] minD = new double[candidates.size()];
        for (int i = 0; i < minD.length; i++) {
            minD[i] = Double.MAX_VALUE;
            for (Post a : already) minD[i] = Math.min(minD[i], dist2(candidates.get(i).pos(), a.pos()));
        }
        boolean[] taken = new boolean[minD.length];
        for (int k = 0; k < n; k++) {
            int best = -1;
            for (int i = 0; i < minD.length; i++) {
                // A distance of 0 means the position is already taken, so such candidates are
                // skipped and fewer than n posts may come back.
                if (taken[i] || minD[i] <= 0) continue;
                if (best < 0 || minD[i] > minD[best]) best = i;
            }
            if (best < 0) break;
            taken[best] = true;
            Post p = candidates.get(best);
            out.add(p);
            for (int i = 0; i < minD.length; i++) minD[i] = Math.min(minD[i], dist2(candidates.get(i).pos(), p.pos()));
        }
        return out;
    }
}

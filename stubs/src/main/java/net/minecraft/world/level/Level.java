// Stand-in for Minecraft's Level (host, not served): one flat world (blocks, entities, time) as the welbefen mod calls it.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public class Level {
    public static enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    /** Top of the flat floor: blocks below this y are stone, air from here up. */
    public static final int FLOOR_Y = 64, MIN_Y = -64, MAX_Y = 320;

    /** World state; a client-side Level made with {@link #Level(Level, boolean)} shares it with the server's. */
    protected static final class Store {
        final Map<Long, BlockState> blocks = new HashMap<>();
        final Map<Long, Integer> columnTop = new HashMap<>();
        final Map<Integer, Entity> byId = new LinkedHashMap<>();
        final Map<UUID, Entity> byUuid = new HashMap<>();
        long gameTime;
    }

    protected final Store store;
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final DamageSources damageSources = new DamageSources();
    /** Sounds and particles asked for, most recent last (kept short). */
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();

    public Level(boolean clientSide) { this.store = new Store(); this.f_46443_ = clientSide; }

    /** A view on another level's world, e.g. the client's level seeing the server's entities. */
    public Level(Level shared, boolean clientSide) { this.store = shared.store; this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return OVERWORLD; }
    /**
     * Gives null even for a server-side level, unlike Minecraft's ServerLevel, which returns its
     * server.
     */
    public MinecraftServer m_7654_() { return null; }
    public long m_46467_() { return store.gameTime; }
    public DamageSources m_269111_() { return damageSources; }

    // ---- blocks
    private static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }
    private static long col(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    public boolean m_46805_(BlockPos p) { return p.m_123342_() >= MIN_Y && p.m_123342_() < MAX_Y; }

    public BlockState getBlockState(int x, int y, int z) {
        if (y < MIN_Y || y >= MAX_Y) return Blocks.AIR.defaultBlockState();
        BlockState s = store.blocks.get(key(x, y, z));
        if (s != null) return s;
        return (y < FLOOR_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public BlockState m_8055_(BlockPos p) { return getBlockState(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    /** Host and tests: place a block. */
    public void setBlock(BlockPos p, BlockState s) {
        int x = p.m_123341_(), y = p.m_123342_(), z = p.m_123343_();
        if (y < MIN_Y || y >= MAX_Y) return;
        store.blocks.put(key(x, y, z), s);
        store.columnTop.merge(col(x, z), y, Math::max);
    }

    /** Height of the first free cell above the highest solid block of the column. */
    public int getHeight(int x, int z) {
        int top = Math.max(store.columnTop.getOrDefault(col(x, z), MIN_Y), FLOOR_Y - 1);
        for (int y = top; y >= MIN_Y; y--) if (getBlockState(x, y, z).m_280555_()) return y + 1;
        return MIN_Y;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos p) {
        return new BlockPos(p.m_123341_(), getHeight(p.m_123341_(), p.m_123343_()), p.m_123343_());
    }

    public boolean m_45527_(BlockPos p) { return p.m_123342_() >= getHeight(p.m_123341_(), p.m_123343_()); }

    private boolean stops(BlockState s, ClipContext.Block mode) {
        return mode == ClipContext.Block.OUTLINE ? !s.isAir() : s.m_280555_();
    }

    /** Block ray cast: walks the cells along the segment and stops at the first one the context's mode blocks. */
    public BlockHitResult m_45547_(ClipContext c) {
        // Each stopping block counts as a full cube and only the context's block mode is read,
        // unlike Minecraft, which clips against each block's own shape.
        Vec3 a = c.from, b = c.to;
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x) * tdx;
        double ty = dy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y) * tdy;
        double tz = dz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z) * tdz;
        double t = 0;
        Direction face = Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz) ? (sy > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(dx) >= Math.abs(dz) ? (sx > 0 ? Direction.WEST : Direction.EAST) : (sz > 0 ? Direction.NORTH : Direction.SOUTH);
        while (t <= 1) {
            if (stops(getBlockState(x, y, z), c.block)) {
                Vec3 at = new Vec3(a.f_82479_ + dx * t, a.f_82480_ + dy * t, a.f_82481_ + dz * t);
                return new BlockHitResult(at, face, new BlockPos(x, y, z), false);
            }
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.m_82426_(b, face, BlockPos.m_274446_(b));
    }

    /** True when the box overlaps no solid block. */
    public boolean m_45756_(Entity e, AABB box) {
        // Only solid blocks are checked, not entities or the world border as in Minecraft, and
        // every solid block fills its whole cell.
        for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_ - 1e-7); x++)
            for (int y = (int) Math.floor(box.f_82289_); y <= (int) Math.floor(box.f_82292_ - 1e-7); y++)
                for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_ - 1e-7); z++)
                    if (getBlockState(x, y, z).m_280555_()) return false;
        return true;
    }

    public boolean m_45786_(Entity e) { return m_45756_(e, e.m_20191_()); }

    // ---- entities
    public boolean m_7967_(Entity e) {
        if (store.byUuid.containsKey(e.m_20148_()) || store.byId.containsKey(e.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        store.byId.put(e.m_19879_(), e);
        store.byUuid.put(e.m_20148_(), e);
        return true;
    }

    /** Called by Entity on removal: drops it from storage and posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity e) {
        if (store.byId.remove(e.m_19879_()) == null) return;
        store.byUuid.remove(e.m_20148_());
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }

    public Entity m_6815_(int id) { return store.byId.get(id); }

    public Entity m_8791_(UUID id) { return id == null ? null : store.byUuid.get(id); }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(store.byId.values()); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(store.byId.values()))
            if (cls.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** Ticks every stored entity once and advances the game time (the server's tick calls this). */
    public void tickEntities() {
        store.gameTime++;
        for (Entity e : new ArrayList<>(store.byId.values())) if (store.byId.get(e.m_19879_()) == e) e.m_8119_();
    }

    // ---- sounds, particles
    private static <T> void keep(List<T> list, T t) { if (list.size() >= 256) list.remove(0); list.add(t); }

    /**
     * Only records the sound among the last 256; position, volume, pitch and the excluded player
     * are ignored, where Minecraft plays it to nearby players.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource src, float vol, float pitch) { keep(sounds, sound); }

    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) { keep(particles, p); }

    // ---- explosions
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction mode) {
        // No ExplosionEvent.Start is posted, so no listener can cancel the blast as it can in
        // Forge.
        Explosion ex = new Explosion(this, source, x, y, z, radius, mode);
        Vec3 c = new Vec3(x, y, z);
        double r2 = radius * 2.0;
        List<Entity> hit = m_6249_(source, new AABB(c, c).m_82400_(r2), Entity::m_6084_);
        // Detonate is posted before any block is removed, so listeners see an empty removed list,
        // unlike Minecraft, whose affected blocks are gathered before this event.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, ex, hit));
        for (Entity e : hit) {
            double d = e.m_20182_().m_82554_(c) / r2;
            if (d > 1 || !(e instanceof LivingEntity le)) continue;
            double impact = 1 - d;
            // Damage and push leave out how much of each entity the blast can see, which
            // Minecraft's explosion scales both by.
            le.m_6469_(damageSources.m_269036_(null, source), (float) ((impact * impact + impact) / 2 * 7 * r2 + 1));
            Vec3 push = e.m_20182_().m_82546_(c);
            if (push.m_82553_() > 1e-4) push = push.m_82541_().m_82490_(impact);
            le.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
        }
        if (mode != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos at = BlockPos.m_274561_(x, y, z);
            for (int i = -r; i <= r; i++) for (int j = -r; j <= r; j++) for (int k = -r; k <= r; k++)
                if (i * i + j * j + k * k <= radius * radius) {
                    BlockPos p = at.m_7918_(i, j, k);
                    // Every non-air block in the sphere goes, whatever its blast resistance and
                    // with no drops, unlike Minecraft's ray-based block breaking.
                    if (!m_8055_(p).isAir()) { setBlock(p, Blocks.AIR.defaultBlockState()); ex.removed.add(p); }
                }
        }
        return ex;
    }
}

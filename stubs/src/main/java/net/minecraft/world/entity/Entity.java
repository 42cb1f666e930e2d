// Stand-in for Minecraft's Entity (host, not served): only what the welbefen mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A bare entity whose position, box, motion, rotation, pose, riding links and save data sit in
 * plain fields, with moves clipped against the level's free-space check; unlike Minecraft it keeps
 * no fire, air or shared flags, and m_20069_ reports no water.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid;
    protected final RandomSource random = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    private float yRot, xRot;
    public double f_19854_, f_19855_, f_19856_;   // previous position
    public float f_19859_, f_19860_;              // previous yaw / pitch
    private Vec3 motion = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    public int f_19797_;          // tick count
    public boolean f_19794_;      // noPhysics
    public float f_19789_;        // fall distance
    public boolean f_19812_;      // hasImpulse
    public boolean f_19864_;      // hurtMarked
    public int f_19802_;          // invulnerable time
    protected boolean onGround, horizontalCollision;
    float maxUpStep = 0.6f;
    private boolean noGravity, shiftKeyDown, invisible;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.m_188505_(), random.m_188505_());
        this.dimensions = type.m_20680_();
        // Minecraft's Entity defines its own synched fields (flags, air, pose and others) at this
        // point, but this one defines none, so the fields subclasses define in m_8097_ are the
        // only ones and start numbering at 0.
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.eyeHeight = m_6431_(pose, dimensions);
        this.m_6034_(0, 0, 0);
    }

    // ---- hooks subclasses override ----
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public void m_8119_() { // tick
        f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot;
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        if (vehicle != null) m_6034_(vehicle.x, vehicle.y + vehicle.m_20206_() * 0.75, vehicle.z);
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
    }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { this.uuid = id; }
    public RandomSource m_217043_() { return random; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }
    public boolean m_20310_(int level) { return false; }
    public Component m_5446_() { return Component.m_237115_(type.m_20675_()); }
    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }

    // ---- position / rotation / motion ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146904_() { return (int) Math.floor(y); }
    public double m_20227_(double frac) { return y + dimensions.f_20378_ * frac; }
    public double m_20188_() { return y + eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = dimensions.m_20384_(x, y, z);
    }
    public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yaw); m_146926_(pitch); f_19859_ = yaw; f_19860_ = pitch;
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    public void m_146926_(float pitch) { this.xRot = Math.max(-90f, Math.min(90f, pitch)); }
    /**
     * Head yaw reads back the body yaw here, while Minecraft's base Entity returns 0; setting it
     * does nothing in both.
     */
    public float m_6080_() { return yRot; }          // head yaw
    public void m_5616_(float yaw) {}                // set head yaw
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { this.motion = v; }
    public void m_20334_(double x, double y, double z) { this.motion = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { this.motion = motion.m_82520_(x, y, z); this.f_19812_ = true; }
    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean b) { this.noGravity = b; }
    public boolean m_20069_() { return false; }      // no fluids in the stand-in world

    public Vec3 m_20252_(float partial) { // view vector from pitch/yaw
        // The partial-tick argument is ignored and the current pitch and yaw are used, whereas
        // Minecraft interpolates between the previous and current rotation, so m_19907_ also aims
        // from the current eye position only.
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public Vec3 m_20154_() { return m_20252_(1f); }
    public HitResult m_19907_(double dist, float partial, boolean fluids) {
        Vec3 from = m_146892_();
        return level.m_45547_(new ClipContext(from, from.m_82549_(m_20252_(partial).m_82490_(dist)),
                ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    /** Moves by the delta, stopping at solid blocks axis by axis; steps up to maxUpStep when on the ground. */
    protected void move(Vec3 d) {
        if (f_19794_) { m_6034_(x + d.f_82479_, y + d.f_82480_, z + d.f_82481_); return; }
        double dy = clampAxis(0, d.f_82480_, 0);
        boolean wasOnGround = onGround;
        onGround = d.f_82480_ < 0 && dy > d.f_82480_;
        if (dy != d.f_82480_) motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        m_6034_(x, y + dy, z);
        horizontalCollision = false;
        double dx = clampAxis(d.f_82479_, 0, 0), dz = clampAxis(0, 0, d.f_82481_);
        if ((dx != d.f_82479_ || dz != d.f_82481_) && (onGround || wasOnGround) && maxUpStep > 0
                && level.m_45756_(this, bb.m_82386_(d.f_82479_, maxUpStep, d.f_82481_))
                && level.m_45756_(this, bb.m_82386_(0, maxUpStep, 0))) {
            m_6034_(x + d.f_82479_, y + maxUpStep, z + d.f_82481_);
            return;
        }
        horizontalCollision = dx != d.f_82479_ || dz != d.f_82481_;
        m_6034_(x + dx, y, z + dz);
        if (dx != d.f_82479_) motion = new Vec3(0, motion.f_82480_, motion.f_82481_);
        if (dz != d.f_82481_) motion = new Vec3(motion.f_82479_, motion.f_82480_, 0);
    }

    /** The largest part of a move along one axis that keeps the box free (bisection). */
    private double clampAxis(double dx, double dy, double dz) {
        if (dx == 0 && dy == 0 && dz == 0) return 0;
        double full = dx + dy + dz;
        if (level.m_45756_(this, bb.m_82386_(dx, dy, dz))) return full;
        double lo = 0, hi = 1;
        // Twelve halvings pin the free fraction to within 1/4096 of the move, so a blocked axis
        // can stop that much short of the obstacle; Minecraft instead clips the move exactly
        // against the collision shapes.
        for (int i = 0; i < 12; i++) {
            double m = (lo + hi) / 2;
            if (level.m_45756_(this, bb.m_82386_(dx * m, dy * m, dz * m))) lo = m; else hi = m;
        }
        return full * lo;
    }

    // ---- dimensions / pose ----
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    protected float m_6431_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85f; }
    public boolean m_217003_(Pose p) { return pose == p; }
    public void m_20124_(Pose p) {
        this.pose = p;
        this.dimensions = m_6972_(p);
        this.eyeHeight = m_6431_(p, dimensions);
        m_6034_(x, y, z);
    }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean b) { this.shiftKeyDown = b; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    public boolean m_20145_() { return invisible; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }   // pickable
    public boolean m_6094_() { return false; }   // pushable

    // ---- life ----
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        m_20153_();
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
        level.removeEntity(this);
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_6469_(DamageSource src, float amount) { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    // ---- riding ----
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public List<Entity> m_20197_() { return passengers; }
    public boolean m_20329_(Entity v) { return m_7998_(v, false); }
    public boolean m_7998_(Entity v, boolean force) {
        if (v == this || v == vehicle || v.m_213877_() || m_213877_()) return false;
        for (Entity e = v; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && !v.m_7310_(this)) return false;
        if (vehicle != null) m_8127_();
        vehicle = v;
        v.passengers.add(this);
        m_6034_(v.x, v.y + v.m_20206_(), v.z);
        return true;
    }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }

    // ---- save / load ----
    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys differ from Minecraft, which stores Pos, Motion and Rotation as list tags, so a tag
        // written here loads back only through this stub.
        tag.m_128347_("PosX", x); tag.m_128347_("PosY", y); tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", motion.f_82479_); tag.m_128347_("MotionY", motion.f_82480_);
        tag.m_128347_("MotionZ", motion.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"),
                tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        motion = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        f_19789_ = tag.m_128457_("FallDistance");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
}

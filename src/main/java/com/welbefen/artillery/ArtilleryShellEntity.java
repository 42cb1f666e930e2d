package com.welbefen.artillery;

import com.welbefen.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A single artillery shell in flight. It travels an easing arc to the target over
 * {@link #FLIGHT_TICKS}. The position is <em>derived</em> from synced data — arc endpoint + launch
 * offset + age — and the shell is removed on the server shortly after reaching the target.
 */
public class ArtilleryShellEntity extends Entity {

    /** Flight time in ticks (~2.7s). */
    public static final int FLIGHT_TICKS = 54;

    private static final EntityDataAccessor<Float> END_X =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> END_Y =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> END_Z =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> OFF_X =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> OFF_Y =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> OFF_Z =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(ArtilleryShellEntity.class, EntityDataSerializers.f_135028_);

    public ArtilleryShellEntity(EntityType<? extends ArtilleryShellEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // we animate it along a fixed arc, not gravity/collision.
    }

    /** Spawn a shell flying from {@code target + leg} to {@code target}. */
    public static ArtilleryShellEntity create(Level level, Vec3 target, Vec3 leg, ArtilleryType kind) {
        // The shell is placed at target + leg, the same point positionAt(0) gives, so it does not
        // jump on its first tick.
        ArtilleryShellEntity shell = new ArtilleryShellEntity(ModEntities.ARTILLERY_SHELL.get(), level);
        shell.f_19804_.m_135381_(END_X, (float) target.f_82479_);
        shell.f_19804_.m_135381_(END_Y, (float) target.f_82480_);
        shell.f_19804_.m_135381_(END_Z, (float) target.f_82481_);
        shell.f_19804_.m_135381_(OFF_X, (float) leg.f_82479_);
        shell.f_19804_.m_135381_(OFF_Y, (float) leg.f_82480_);
        shell.f_19804_.m_135381_(OFF_Z, (float) leg.f_82481_);
        // Stored as the ordinal, so reordering the ArtilleryType constants changes which kind an
        // existing shell shows.
        shell.f_19804_.m_135381_(KIND, kind.ordinal());
        shell.m_146884_(target.m_82549_(leg));
        return shell;
    }

    public ArtilleryType getKind() {
        ArtilleryType[] kinds = ArtilleryType.values();
        // Bounded to 0..length-1 so an out-of-range synced value picks the nearest kind instead of
        // throwing.
        return kinds[Mth.m_14045_(f_19804_.m_135370_(KIND), 0, kinds.length - 1)];
    }

    /** Visual size of the shell, also used to place its trail. */
    public float getScale() {
        // This switch expression must cover every ArtilleryType, so a new constant stops
        // compilation until it gets a scale here.
        return switch (getKind()) {
            case HOWITZER -> 2.8F;
            case ROCKETS -> 2.2F;
            case MORTAR -> 1.8F;
        };
    }

    @Override
    protected void m_8097_() {
        // With these zero defaults a shell not built by create() has a zero leg, which tick does
        // not move, and kind 0 (MORTAR).
        f_19804_.m_135372_(END_X, 0.0F);
        f_19804_.m_135372_(END_Y, 0.0F);
        f_19804_.m_135372_(END_Z, 0.0F);
        f_19804_.m_135372_(OFF_X, 0.0F);
        f_19804_.m_135372_(OFF_Y, 0.0F);
        f_19804_.m_135372_(OFF_Z, 0.0F);
        f_19804_.m_135372_(KIND, 0);
    }

    private Vec3 end() {
        return new Vec3(f_19804_.m_135370_(END_X), f_19804_.m_135370_(END_Y), f_19804_.m_135370_(END_Z));
    }

    private Vec3 offset() {
        return new Vec3(f_19804_.m_135370_(OFF_X), f_19804_.m_135370_(OFF_Y), f_19804_.m_135370_(OFF_Z));
    }

    /** Eased flight progress in [0, 1]: starts at a quarter speed, then accelerates. */
    private static double progress(double tick) {
        double t = Mth.m_14008_(tick / FLIGHT_TICKS, 0, 1);
        // Slope is 0.25 at the start and 1.75 at the end; e.g. tick 27 (t = 0.5) gives 0.125 +
        // 0.1875 = 0.3125, so the shell still has 68.75% of the leg to cover.
        return 0.25 * t + 0.75 * t * t;
    }

    /** Position on the arc at the given age in ticks. */
    public Vec3 positionAt(double tick) {
        // At tick 0 this is target + leg; from tick 54 on, progress is 1 and it stays on the
        // target.
        return end().m_82549_(offset().m_82490_(1.0 - progress(tick)));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 end = end();
        Vec3 offset = offset();
        // A zero leg has no flight direction to aim along, so nothing is moved or turned; the
        // server still removes the shell at tick 56.
        if (offset.m_82556_() < 1.0E-4) {
            if (!m_9236_().f_46443_ && f_19797_ >= FLIGHT_TICKS + 2) m_146870_();
            return;
        }
        Vec3 pos = positionAt(f_19797_);
        // Equals the negated leg, pointing from the launch point to the target; the path is a
        // straight line, so this is the same every tick.
        Vec3 direction = end.m_82546_(end.m_82549_(offset)).m_82541_();

        // recompute rotation from the actual motion direction (faces the nose exactly along flight).
        this.f_19854_ = m_20185_();
        this.f_19855_ = m_20186_();
        this.f_19856_ = m_20189_();
        m_146884_(pos);
        // Heading from the direction: (0, 0, 1) gives 0 degrees and (-1, 0, 0) gives 90.
        m_146922_((float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)));
        // The clamp keeps rounding just past 1 from making Math.asin return NaN; a descending
        // shell (negative y) gets a positive pitch.
        m_146926_((float) -Math.toDegrees(Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0))));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();

        // One branch only draws the trail; the other removes the shell at tick 56, two ticks after
        // it reaches the target.
        if (m_9236_().f_46443_) {
            trail(pos, direction);
        } else if (f_19797_ >= FLIGHT_TICKS + 2) {
            m_146870_();
        }
    }

    private void trail(Vec3 pos, Vec3 direction) {
        // Half the scale, times 0.9, behind the nose; for HOWITZER that is 0.9 * 2.8 * 0.5 = 1.26
        // blocks.
        Vec3 tail = pos.m_82546_(direction.m_82490_(0.9 * getScale() * 0.5));
        RandomSource rnd = m_9236_().f_46441_;
        switch (getKind()) {
            case HOWITZER -> {
                m_9236_().m_7106_(ParticleTypes.f_123755_, tail.f_82479_, tail.f_82480_, tail.f_82481_, 0, 0, 0);
                if (f_19797_ % 2 == 0) {
                    m_9236_().m_7106_(ParticleTypes.f_123777_, tail.f_82479_, tail.f_82480_, tail.f_82481_,
                            0, 0.005, 0);
                }
            }
            case ROCKETS -> {
                // This particle moves against the flight direction at a tenth of the unit
                // direction.
                m_9236_().m_7106_(ParticleTypes.f_123744_, tail.f_82479_, tail.f_82480_, tail.f_82481_,
                        -direction.f_82479_ * 0.1, -direction.f_82480_ * 0.1, -direction.f_82481_ * 0.1);
                m_9236_().m_7106_(ParticleTypes.f_123755_, tail.f_82479_, tail.f_82480_, tail.f_82481_,
                        0, 0.01, 0);
                m_9236_().m_7106_(ParticleTypes.f_123762_, tail.f_82479_ + rnd.m_188583_() * 0.1, tail.f_82480_,
                        tail.f_82481_ + rnd.m_188583_() * 0.1, 0, 0.02, 0);
            }
            // Covers MORTAR, the only kind not listed above.
            default -> {
                m_9236_().m_7106_(ParticleTypes.f_123762_, tail.f_82479_, tail.f_82480_, tail.f_82481_, 0, 0, 0);
                if (f_19797_ % 3 == 0) {
                    m_9236_().m_7106_(ParticleTypes.f_123777_, tail.f_82479_, tail.f_82480_, tail.f_82481_,
                            0, 0.003, 0);
                }
            }
        }
    }

    public boolean m_142391_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

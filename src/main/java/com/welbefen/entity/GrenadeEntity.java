/*
 * A thrown grenade that never detonates on contact: it bounces off blocks, loses speed, settles on
 * floors, and explodes through ExplosionHelper when its fuse of server ticks runs out (50 unless
 * setFuse changes it). The client only draws a particle trail. The server counts the fuse, slides
 * a resting grenade to a stop and triggers the blast. Fuse and resting state go into the entity's
 * saved tag.
 */
package com.welbefen.entity;

import com.welbefen.artillery.ExplosionHelper;
import com.welbefen.config.SoldierConfig;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModItems;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GrenadeEntity extends ThrowableItemProjectile {

    private int fuse = 50;
    private boolean resting;

    public GrenadeEntity(EntityType<? extends GrenadeEntity> type, Level level) {
        super(type, level);
    }

    public GrenadeEntity(Level level, LivingEntity thrower) {
        super(ModEntities.GRENADE.get(), thrower, level);
    }

    public void setFuse(int ticks) {
        this.fuse = ticks;
    }

    @Override
    protected Item m_7881_() {
        return ModItems.FRAG_GRENADE.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // On the client a particle is spawned every second tick and the method returns, so the
        // fuse only counts down on the server.
        if (this.m_9236_().f_46443_) {
            if (this.f_19797_ % 2 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(),
                        0.0, 0.01, 0.0);
            }
            return;
        }
        // a resting grenade slides to a stop while the fuse ticks down
        if (this.resting) {
            // Horizontal speed shrinks by a factor of 0.6 each tick and vertical speed is zeroed,
            // e.g. 0.5 becomes 0.3, then 0.18.
            this.m_20256_(this.m_20184_().m_82542_(0.6, 0.0, 0.6));
        }
        // The decrement comes first, so a fuse of 50 explodes on the 50th server tick, and a fuse
        // of 0 or less explodes on the next one.
        if (--this.fuse <= 0) {
            this.explode();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        Vec3 v = this.m_20184_();
        Direction d = hit.m_82434_();
        // bounce: reflect and damp the velocity along the impacted axis, damp the tangential part
        v = switch (d.m_122434_()) {
            case X -> new Vec3(-v.f_82479_ * 0.45, v.f_82480_ * 0.8, v.f_82481_ * 0.8);
            // Floor example: (0.3, -0.5, 0) becomes (0.21, 0.2, 0).
            case Y -> new Vec3(v.f_82479_ * 0.7, -v.f_82480_ * 0.4, v.f_82481_ * 0.7);
            default -> new Vec3(v.f_82479_ * 0.8, v.f_82480_ * 0.8, -v.f_82481_ * 0.45);
        };
        // come to rest on a floor once the bounce is weak
        if (d == Direction.UP && Math.abs(v.f_82480_) < 0.08) {
            v = new Vec3(v.f_82479_, 0.0, v.f_82481_);
            this.resting = true;
            this.m_20242_(true);
        }
        // pull off the surface a touch so it doesn't immediately re-collide
        Vec3 p = hit.m_82450_();
        this.m_6034_(p.f_82479_ + d.m_122429_() * 0.06, p.f_82480_ + d.m_122430_() * 0.06, p.f_82481_ + d.m_122431_() * 0.06);
        this.m_20256_(v);
        // The clink plays only above a squared speed of 0.01, that is, for speeds over 0.1.
        if (v.m_82556_() > 0.01) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11744_, SoundSource.NEUTRAL, 0.8F, 1.2F);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // no detonate-on-impact: bounce back off entities, losing most of the speed
        this.m_20256_(this.m_20184_().m_82490_(-0.15));
    }

    private void explode() {
        if (this.m_9236_() instanceof ServerLevel sl) {
            LivingEntity thrower = this.m_19749_() instanceof LivingEntity le ? le : null;
            ExplosionHelper.explode(sl, this.m_20182_(),
                    SoldierConfig.GRENADE_POWER.get(),
                    thrower,
                    SoldierConfig.GRENADE_DESTROY_BLOCKS.get(), true,
                    SoldierConfig.GRENADE_FRIENDLY_FIRE.get());
        }
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Fuse", this.fuse);
        tag.m_128379_("Resting", this.resting);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without Fuse reads as 0, so such a grenade detonates on its next server tick.
        this.fuse = tag.m_128451_("Fuse");
        this.resting = tag.m_128471_("Resting");
    }
}

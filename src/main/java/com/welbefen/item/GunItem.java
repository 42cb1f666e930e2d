/*
 * Hitscan gun item that stores its loaded rounds in an "Ammo" int tag on the stack; its static
 * fire method also serves shooters that are not players. On a ServerLevel, a use reloads when the
 * player's m_6144_() holds or the magazine is empty, and otherwise fires one shot. A fired shot
 * takes one round and starts the fire delay as an item cooldown, which blocks use while it runs.
 * fire posts a cancellable GunFireEvent, jitters the aim by the configured spread, traces blocks
 * and then entities, damages the first eligible living entity, and emits particles and a sound.
 * Stats are read from GunType on every call.
 */
package com.welbefen.item;

import com.welbefen.api.event.GunFireEvent;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.registry.ModSounds;

import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.Nullable;

public class GunItem extends Item {

    private static final String TAG_AMMO = "Ammo";

    /**
     * Shared by every stack of this item; the only state kept per stack is the ammo tag.
     */
    private final GunType type;

    public GunItem(GunType type, Properties props) {
        super(props.m_41487_(1));
        this.type = type;
    }

    public GunType type() {
        return type;
    }

    /**
     * A stack without a tag counts as 0 rounds, so the first use of a new gun reloads.
     */
    public static int getAmmo(ItemStack s) {
        return s.m_41782_() ? s.m_41783_().m_128451_(TAG_AMMO) : 0;
    }

    /**
     * Negative counts are clamped to 0, so decrementing an empty magazine cannot store a negative
     * value.
     */
    public static void setAmmo(ItemStack s, int n) {
        s.m_41784_().m_128405_(TAG_AMMO, Math.max(0, n));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Gun logic runs only on a ServerLevel; anywhere else the stack is returned unchanged.
        if (!(level instanceof ServerLevel sl)) {
            return InteractionResultHolder.m_19096_(stack);
        }
        // While the cooldown from a shot or a reload is active, use fails and nothing happens.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (player.m_6144_() || getAmmo(stack) <= 0) {
            reload(sl, player, stack);
            return InteractionResultHolder.m_19096_(stack);
        }
        // A multiplier of 1.0 gives players the gun's unscaled spread. Ammo and cooldown change
        // only when no GunFireEvent listener cancelled the shot.
        boolean fired = fire(sl, player, type, player.m_20154_(), 1.0);
        if (fired) {
            setAmmo(stack, getAmmo(stack) - 1);
            player.m_36335_().m_41524_(this, type.fireDelay());
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Fills the magazine up to magazine() by taking matching items from the main inventory list in
     * slot order. For example, a 12-round magazine holding 5 needs 7: a stack of 4 and then a
     * stack of 10 give 4 and 3. With the f_35937_ ability flag set, the full amount is granted and
     * no items are used. If nothing is taken, a message is shown and no cooldown or sound follows.
     */
    private void reload(ServerLevel level, Player player, ItemStack stack) {
        int need = type.magazine() - getAmmo(stack);
        // A full magazine, or one holding more than a lowered configured size, returns here with
        // no message.
        if (need <= 0) return;
        int taken = 0;
        if (!player.m_150110_().f_35937_) {
            List<ItemStack> inv = player.m_150109_().f_35974_;
            for (ItemStack s : inv) {
                if (taken >= need) break;
                if (s.m_150930_(type.ammoItem())) {
                    // Takes no more than is still needed and no more than this slot holds.
                    int t = Math.min(need - taken, s.m_41613_());
                    s.m_41774_(t);
                    taken += t;
                }
            }
        } else {
            taken = need;
        }
        if (taken <= 0) {
            player.m_5661_(Component.m_237115_("msg.welbefen.no_ammo"), true);
            return;
        }
        setAmmo(stack, getAmmo(stack) + taken);
        player.m_36335_().m_41524_(this, type.reloadTicks());
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.GUN_RELOAD.get(), SoundSource.PLAYERS, 1f, 1f);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237110_("tooltip.welbefen.ammo", getAmmo(stack), type.magazine()));
        tips.add(Component.m_237110_("tooltip.welbefen.damage", String.format("%.1f", type.damage())));
        tips.add(Component.m_237115_("tooltip.welbefen.gun_use"));
    }

    /**
     * Fires a shot from the given shooter. spreadMul scales the gun's spread (1.0 for players).
     * Returns false if the shot was cancelled by a {@link GunFireEvent} listener.
     */
    public static boolean fire(ServerLevel level, LivingEntity shooter, GunType type, Vec3 dir, double spreadMul) {
        if (MinecraftForge.EVENT_BUS.post(new GunFireEvent(shooter, type))) return false;
        RandomSource rnd = shooter.m_217043_();
        // Worked example: a spread of 1.5 times a multiplier of 1.0 times 0.0175 gives 0.02625.
        // That is the scale of each of the three random offsets added to the direction before it
        // is normalised back to unit length.
        double spread = type.spread() * spreadMul * 0.0175;
        Vec3 d = dir.m_82520_(
                rnd.m_188583_() * spread,
                rnd.m_188583_() * spread,
                rnd.m_188583_() * spread
        ).m_82541_();

        Vec3 start = shooter.m_146892_();
        // The ray starts at the shooter's m_146892_() point and runs range() blocks along the
        // jittered direction.
        Vec3 end = start.m_82549_(d.m_82490_(type.range()));
        ClipContext clip = new ClipContext(start, end, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, shooter);
        BlockHitResult blockHit = level.m_45547_(clip);
        // The entity search ends at the first block hit, so blocks stop shots; when no block is
        // hit it runs to full range.
        Vec3 limit = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();

        // The search box covers the ray segment, grown by 1.0 on every side so that entities near
        // the ray become candidates; canHit filters them.
        AABB box = new AABB(start, limit).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(level, shooter, start, limit, box,
                e -> canHit(shooter, e));

        boolean fx = SoldierConfig.GUN_EFFECTS.get();
        Vec3 impact = limit;
        // Only a living entity that is hit takes damage. The source is built from the shooter as a
        // Player or as a general living entity, depending on its type.
        if (hit != null && hit.m_82443_() instanceof LivingEntity target) {
            DamageSource src = shooter instanceof Player p
                    ? level.m_269111_().m_269075_(p)
                    : level.m_269111_().m_269333_(shooter);
            target.f_19802_ = 0;
            target.m_6469_(src, (float) type.damage());
            if (fx) {
                Vec3 h = hit.m_82450_();
                // impact moves to the entity hit point only when effects are on; it sets where the
                // tracer ends.
                impact = h;
                level.m_8767_(ParticleTypes.f_123797_, h.f_82479_, h.f_82480_, h.f_82481_, 2, 0.1, 0.1, 0.1, 0.1);
            }
        } else if (blockHit.m_6662_() == HitResult.Type.BLOCK && fx) {
            Vec3 h = blockHit.m_82450_();
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, level.m_8055_(blockHit.m_82425_())),
                    h.f_82479_, h.f_82480_, h.f_82481_, 3, 0.05, 0.05, 0.05, 0.0);
        }

        if (fx) {
            // Muzzle smoke just in front of the shooter.
            Vec3 muzzle = start.m_82549_(d.m_82490_(0.9));
            level.m_8767_(ParticleTypes.f_123762_, muzzle.f_82479_, muzzle.f_82480_ - 0.15, muzzle.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
        }
        // Tracers need effects enabled and a random roll below TRACER_CHANCE; they start 2 blocks
        // along the shot direction.
        if (fx && rnd.m_188500_() < SoldierConfig.TRACER_CHANCE.get()) {
            tracer(level, start.m_82549_(d.m_82490_(2.0)), impact);
        }
        // The shot sound plays even with effects off; its pitch is 0.95 plus a random value scaled
        // by 0.1.
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), type.shotSound(),
                SoundSource.PLAYERS, 3.0f, 0.95f + rnd.m_188501_() * 0.1f);
        return true;
    }

    /**
     * Places particles from 'from' to 'to' with a step of at least 1.2 and about 24 points at
     * most. A 60-block path uses a step of 2.5, giving 24 particles, and a 12-block path uses 1.2,
     * giving 10. Paths shorter than 3 draw nothing, which also rules out dividing by a zero
     * length.
     */
    private static void tracer(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 v = to.m_82546_(from);
        double len = v.m_82553_();
        if (len < 3) return;
        Vec3 dir = v.m_82490_(1.0 / len);
        double step = Math.max(1.2, len / 24.0);
        for (double t = 0; t < len; t += step) {
            Vec3 p = from.m_82549_(dir.m_82490_(t));
            level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0.0);
        }
    }

    /**
     * Rejects the shooter itself, entities that fail the m_5833_ or m_6087_ checks, and non-living
     * entities. When the shooter is a SoldierEntity, it also rejects targets that isAllyOf marks
     * as its allies.
     */
    private static boolean canHit(LivingEntity shooter, Entity e) {
        if (e == shooter || e.m_5833_() || !e.m_6087_()) return false;
        if (!(e instanceof LivingEntity target)) return false;
        if (shooter instanceof SoldierEntity s && s.isAllyOf(target)) return false;
        return true;
    }
}

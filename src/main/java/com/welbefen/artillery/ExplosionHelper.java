/*
 * Runs an artillery blast in two stages that share a static flag. explode either fires a vanilla
 * explosion while the flag is set, or emits its own particles and impact sound. In both cases it
 * then calls blast, which damages and knocks back living entities itself. The Detonate handler
 * empties vanilla's entity list only while the flag is set, so entities are hurt by blast alone.
 */
package com.welbefen.artillery;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.Relation;
import com.welbefen.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Our own blast for Artillery: an optional vanilla explosion for effects and block breaking, while
 * entity damage and knockback are applied here with a friendly-fire filter. Vanilla never touches
 * the entities of our own explosions.
 */
@Mod.EventBusSubscriber(modid = "welbefen")
public final class ExplosionHelper {

    /**
     * Set only around the vanilla explosion call, so it holds only while an explosion started here
     * is detonating.
     */
    private static boolean ours;

    private ExplosionHelper() {
    }

    public static void explode(ServerLevel level, Vec3 c, double power, @Nullable LivingEntity source,
                               boolean breakBlocks, boolean fire, boolean friendlyFire) {
        // This overload passes friendlyFireAlly as false.
        explode(level, c, power, source, breakBlocks, fire, friendlyFire, false);
    }

    public static void explode(ServerLevel level, Vec3 c, double power, @Nullable LivingEntity source,
                               boolean breakBlocks, boolean fire, boolean friendlyFire,
                               boolean friendlyFireAlly) {
        if (breakBlocks || fire) {
            // Vanilla explosion for effects; blocks break only when requested. Entities are handled by blast().
            ours = true;
            try {
                level.m_254849_(source, c.f_82479_, c.f_82480_ + 0.3, c.f_82481_, (float) power,
                        breakBlocks ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
            } finally {
                // Reset in finally so a failing explosion cannot leave the flag set and empty the
                // entity lists of later, unrelated explosions.
                ours = false;
            }
        } else {
            // No vanilla explosion: custom particles + sound only.
            level.m_8767_(power >= 3.0 ? ParticleTypes.f_123812_ : ParticleTypes.f_123813_,
                    c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 1, 0, 0, 0, 0);
            // Particle counts and spread grow with power: power 2.0 gives 12 of these and 8 of the
            // next kind.
            level.m_8767_(ParticleTypes.f_123755_, c.f_82479_, c.f_82480_ + 1.0, c.f_82481_,
                    (int) (power * 6), power * 0.4, 0.6, power * 0.4, 0.02);
            level.m_8767_(ParticleTypes.f_123744_, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_,
                    (int) (power * 4), power * 0.3, 0.3, power * 0.3, 0.05);
            level.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, ModSounds.ARTILLERY_IMPACT.get(),
                    SoundSource.AMBIENT, 6.0F,
                    0.9F + level.f_46441_.m_188501_() * 0.2F);
        }
        // Runs after either branch, so entity damage never depends on whether a vanilla explosion
        // happened.
        blast(level, c, power, source, friendlyFire, friendlyFireAlly);
    }

    /** Clears the affected entities of our own explosions; blast() damages them instead. */
    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        if (ours) {
            event.getAffectedEntities().clear();
        }
    }

    public static double radius(double power) {
        return power * 2.5;
    }

    private static void blast(ServerLevel level, Vec3 c, double power, @Nullable LivingEntity source,
                              boolean ff, boolean ffAlly) {
        // With the mortar default power of 2.0, the radius is 5 blocks.
        double radius = radius(power);
        // The box query is a cube, and the distance check below trims it to a sphere measured from
        // each entity's mid-height.
        for (LivingEntity entity : level.m_45976_(LivingEntity.class,
                new AABB(c, c).m_82400_(radius))) {
            Vec3 chest = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0);
            double dist = chest.m_82554_(c);
            if (dist > radius) {
                continue;
            }
            // An entity is spared only when friendly fire is off, the source is known and
            // friendly() holds; with friendlyFireAlly set, soldiers are never spared here.
            boolean spared = !ff && !(ffAlly && entity instanceof SoldierEntity)
                    && source != null && friendly(source, entity);
            if (spared) {
                continue;
            }
            // Example: power 2, radius 5 and distance 2 give factor 0.6 and damage 7.2. Damage
            // falls below 0.5 once factor drops under about 0.042, which means past about 4.79
            // blocks.
            double factor = 1.0 - dist / radius;
            float damage = (float) (factor * power * 6.0);
            if (damage < 0.5F) {
                continue;
            }
            entity.m_6469_(level.m_269111_().m_269036_(null, source), damage);
            // The push points from the blast centre to the chest and scales with factor, and the
            // upward part is a fixed 0.1 plus 0.3 times factor.
            Vec3 knock = chest.m_82546_(c).m_82541_().m_82490_(factor * 0.8);
            entity.m_5997_(knock.f_82479_, 0.1 + 0.3 * factor, knock.f_82481_);
            entity.f_19864_ = true;
        }
    }

    /** Whether a blast caused by {@code source} should spare {@code other}. */
    public static boolean friendly(LivingEntity source, LivingEntity other) {
        if (other == source) {
            return true;
        }
        // Checks run in order: self, then a soldier source's own rule, then ownership, then
        // faction relation.
        if (source instanceof SoldierEntity shooter) {
            return shooter.isAllyOf(other); // soldiers decide by their own ally rules
        }
        if (other instanceof SoldierEntity soldier && source instanceof ServerPlayer owner
                && soldier.isOwner(owner)) {
            return true; // never kill what you command
        }
        String mine = FactionManager.countryOf(source);
        // A source with no country spares nobody beyond the earlier checks.
        if (mine.isEmpty()) {
            return false;
        }
        return FactionManager.get().relation(mine, FactionManager.countryOf(other)) == Relation.ALLY;
    }
}

// Stand-in for TACZ's IGunOperator (optional mod, not served): a living entity drawing, bolting and firing a gun.
package com.tacz.guns.api.entity;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.IGun;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public interface IGunOperator {
    /**
     * Keeps one operator per entity in a weak map, where TACZ casts the entity itself to this
     * interface.
     */
    static IGunOperator fromLivingEntity(LivingEntity entity) {
        synchronized (Operator.ALL) {
            return Operator.ALL.computeIfAbsent(entity, Operator::new);
        }
    }

    void draw(Supplier<ItemStack> gun);

    ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw);

    void bolt();

    final class Operator implements IGunOperator {
        static final Map<LivingEntity, Operator> ALL = new WeakHashMap<>();
        static final double RANGE = 256.0;
        private final LivingEntity shooter;
        private Supplier<ItemStack> drawn;

        Operator(LivingEntity shooter) { this.shooter = shooter; }

        @Override
        public void draw(Supplier<ItemStack> gun) { this.drawn = gun; }

        @Override
        public void bolt() {
            ItemStack gun = drawn == null ? ItemStack.f_41583_ : drawn.get();
            if (gun.m_41720_() instanceof IGun g && !g.hasBulletInBarrel(gun) && g.getCurrentAmmoCount(gun) > 0) {
                g.setCurrentAmmoCount(gun, g.getCurrentAmmoCount(gun) - 1);
                g.setBulletInBarrel(gun, true);
            }
        }

        /** Fires the chambered round; a closed bolt then chambers the next one, a manual action needs bolt(). */
        @Override
        public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw) {
            if (drawn == null) return ShootResult.NOT_DRAW;
            ItemStack gun = drawn.get();
            if (!(gun.m_41720_() instanceof IGun g)) return ShootResult.NOT_GUN;
            TimelessAPI.GunData data = TimelessAPI.getCommonGunIndex(g.getGunId(gun))
                    .map(TimelessAPI.CommonGunIndex::getGunData).orElse(null);
            if (data == null) return ShootResult.ID_NOT_EXIST;
            int ammo = g.getCurrentAmmoCount(gun);
            if (!g.hasBulletInBarrel(gun)) return ammo > 0 ? ShootResult.NEED_BOLT : ShootResult.NO_AMMO;
            if (!data.manualBolt() && ammo > 0) g.setCurrentAmmoCount(gun, ammo - 1);
            else g.setBulletInBarrel(gun, false);

            // The shot is an instant ray of at most 256 blocks, cut at the first block and then
            // tested against living entities, not a bullet entity in flight as in TACZ; no
            // cooldown or fire rate is enforced.
            double p = Math.toRadians(pitch.get()), y = Math.toRadians(yaw.get());
            Vec3 dir = new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
            Level level = shooter.m_9236_();
            Vec3 start = shooter.m_146892_();
            Vec3 end = start.m_82549_(dir.m_82490_(RANGE));
            BlockHitResult block = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, shooter));
            Vec3 limit = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
            EntityHitResult hit = ProjectileUtil.m_37304_(level, shooter, start, limit,
                    new AABB(start, limit).m_82400_(1.0), e -> e != shooter && e instanceof LivingEntity && e.m_6084_());
            if (hit != null && hit.m_82443_() instanceof LivingEntity target
                    && !MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Pre(target, shooter))) {
                target.f_19802_ = 0;
                target.m_6469_(level.m_269111_().m_269333_(shooter), data.damage());
            }
            return ShootResult.SUCCESS;
        }
    }
}

/*
 * Does the actual TACZ work. It registers a listener that cancels soldier gunfire against allies,
 * reads and writes ammo on gun stacks, aims and fires through the soldier's gun operator, and
 * builds loaded guns from TACZ's gun index.
 */
package com.welbefen.compat;

import com.welbefen.entity.SoldierEntity;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

/**
 * TACZ-touching adapter, only reached through TaczBridge.
 */
final class TaczImpl {

    private TaczImpl() {}

    static void register() {
        MinecraftForge.EVENT_BUS.addListener(TaczImpl::onGunHurt);
    }

    /** Soldier gunfire must not hurt the soldier's allies. */
    private static void onGunHurt(EntityHurtByGunEvent.Pre e) {
        // The event is cancelled only when the shooter is a soldier and the victim is a living
        // entity that the soldier counts as an ally.
        if (e.getAttacker() instanceof SoldierEntity s
                && e.getHurtEntity() instanceof LivingEntity victim
                && s.isAllyOf(victim)) {
            e.setCanceled(true);
        }
    }

    static boolean isGun(ItemStack s) {
        return s.m_41720_() instanceof IGun;
    }

    static int ammo(ItemStack gun) {
        return gun.m_41720_() instanceof IGun g ? g.getCurrentAmmoCount(gun) : 0;
    }

    static int maxAmmo(ItemStack gun) {
        if (gun.m_41720_() instanceof IGun g) {
            // If the gun id has no index entry, 30 is used as the capacity.
            return TimelessAPI.getCommonGunIndex(g.getGunId(gun))
                    .map(i -> i.getGunData().getAmmoAmount()).orElse(30);
        }
        return 0;
    }

    static void setAmmo(ItemStack gun, int n) {
        if (gun.m_41720_() instanceof IGun g) {
            g.setCurrentAmmoCount(gun, n);
            // The chambered flag follows the count, so setting 0 also empties the barrel.
            g.setBulletInBarrel(gun, n > 0);
        }
    }

    /** Draws the gun held in the soldier's main hand. */
    static void draw(SoldierEntity s) {
        IGunOperator.fromLivingEntity(s).draw(s::m_21205_);
    }

    /** Sets pitch/yaw toward the target with a random spread, then fires. */
    static boolean shoot(SoldierEntity s, Vec3 to, double spread) {
        Vec3 from = s.m_146892_();
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Yaw comes from atan2(-dx, dz): a target straight along +z gives 0, and one along +x
        // gives -90. Each angle gets its own random offset scaled by the spread in degrees.
        float yaw = (float) (Math.toDegrees(Math.atan2(-dx, dz)) + s.m_217043_().m_188583_() * spread);
        // Pitch is negative when aiming up. For example, dy 3 over a horizontal distance of 4
        // gives about -36.9 degrees.
        float pitch = (float) (-Math.toDegrees(Math.atan2(dy, horizontal)) + s.m_217043_().m_188583_() * spread);
        IGunOperator op = IGunOperator.fromLivingEntity(s);
        ShootResult r = op.shoot(() -> pitch, () -> yaw);
        if (r == ShootResult.NEED_BOLT) {
            op.bolt(); // self-cycle the action, then fire again next call
        }
        // A NEED_BOLT result still returns false, so callers see no shot on the call that cycles
        // the action.
        return r == ShootResult.SUCCESS;
    }

    /** A new, fully loaded gun item of this id, or EMPTY if the id is unknown. */
    static ItemStack createGun(ResourceLocation id) {
        if (TimelessAPI.getCommonGunIndex(id).isEmpty()) {
            return ItemStack.f_41583_;
        }
        // Capacity is read from the same index entry, so the stack starts full with a round
        // chambered.
        int max = TimelessAPI.getCommonGunIndex(id).get().getGunData().getAmmoAmount();
        return GunItemBuilder.create().setId(id).setAmmoCount(max).setAmmoInBarrel(true).build();
    }

    static Collection<ResourceLocation> gunIds() {
        // Returns the keys of TACZ's common gun index as a new list.
        return TimelessAPI.getAllCommonGunIndex().stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }
}

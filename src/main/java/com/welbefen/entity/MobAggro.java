/*
 * Makes hostile mobs hunt soldiers: when the config option is on and a hostile, non-neutral mob
 * other than a soldier joins a server-side level, it gains a target goal for living soldiers.
 */
package com.welbefen.entity;

import com.welbefen.config.SoldierConfig;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "welbefen")
public final class MobAggro {

    private MobAggro() {}

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent e) {
        if (e.getLevel().m_5776_() || !SoldierConfig.MONSTERS_ATTACK_SOLDIERS.get()) {
            return;
        }
        if (!(e.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!(mob instanceof Enemy) || mob instanceof NeutralMob || mob instanceof SoldierEntity) {
            return;
        }
        // Priority 3, a random check interval of 10, line of sight required, reachability not
        // required.
        mob.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(mob,
                SoldierEntity.class, 10, true, false, s -> s.m_6084_()));
    }
}

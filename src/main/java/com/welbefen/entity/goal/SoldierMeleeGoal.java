package com.welbefen.entity.goal;

import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierOrder;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

/**
 * {@code MeleeAttackGoal} that only runs when the soldier is allowed to melee:
 * it has no usable gun, isn't retreating, and may attack and chase its target.
 */
public class SoldierMeleeGoal extends MeleeAttackGoal {

    private final SoldierEntity soldier;

    public SoldierMeleeGoal(SoldierEntity soldier) {
        // Speed 1.15. true keeps chasing even when the target is out of sight.
        super(soldier, 1.15D, true);
        this.soldier = soldier;
    }

    private boolean allowed() {
        LivingEntity target = soldier.m_5448_();
        return target != null
                && !soldier.hasUsableGun()
                && soldier.getOrder() != SoldierOrder.RETREAT
                && soldier.mayAttack(target)
                && soldier.mayChase(target);
    }

    @Override
    public boolean m_8036_() {
        // allowed() runs first, so a soldier with a usable gun never starts melee and leaves the
        // target to shooting.
        return allowed() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return allowed() && super.m_8045_();
    }
}

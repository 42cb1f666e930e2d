// Stand-in for TACZ's ShootResult (optional mod, not served): the outcome of IGunOperator.shoot.
package com.tacz.guns.api.entity;

public enum ShootResult {
    SUCCESS, NOT_DRAW, NOT_GUN, ID_NOT_EXIST, NO_AMMO, NEED_BOLT
}

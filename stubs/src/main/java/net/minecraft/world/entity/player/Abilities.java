// Stand-in for Minecraft's Abilities (host, not served): the player ability flags the welbefen mod reads.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative building: items are not used up. */
    public boolean f_35937_;
}

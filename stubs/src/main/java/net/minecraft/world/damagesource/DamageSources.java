// Stand-in for Minecraft's DamageSources (host, not served): the sources a level hands out.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player p) { return new DamageSource("player", p, p, Set.of()); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob, Set.of()); }
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return new DamageSource(causing != null ? "explosion.player" : "explosion", direct, causing, Set.of());
    }
}

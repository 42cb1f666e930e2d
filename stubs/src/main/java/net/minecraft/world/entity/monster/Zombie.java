// Stand-in for Minecraft's Zombie (host, not served): a plain hostile mob that chases and hits players it sees.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

public class Zombie extends PathfinderMob implements Enemy {
    /** Host hook: the stand-in's own entity type (registered nowhere), with its attributes. */
    public static final EntityType<Zombie> TYPE =
            EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("zombie");
    static {
        // Speed, damage and follow range match Minecraft's zombie, but its 2 armor and
        // reinforcement chance are left out.
        new EntityAttributeCreationEvent().put(TYPE, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22277_, 35.0).m_22265_());
    }

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    @Override
    protected void m_8099_() {
        // Minecraft's zombie also looks around, strolls, and targets villagers, iron golems and
        // turtles.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}

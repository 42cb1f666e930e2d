// Stand-in for Minecraft's Mob (host, not served): goals, target, navigation and controls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;           // xp reward
    protected final LookControl f_21342_;
    protected final MoveControl f_21343_;
    protected final PathNavigation f_21344_;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean aggressive, persistenceRequired, canPickUpLoot;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Mobs step up one block here, while Minecraft's living entities default to a 0.6 step
        // height.
        this.maxUpStep = 1.0f;
        this.f_21342_ = new LookControl(this);
        this.f_21343_ = new MoveControl(this);
        this.f_21344_ = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected void m_8099_() {}                       // registerGoals
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    protected void m_8024_() {}                       // customServerAiStep
    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    void serverAiStep() {
        sensing.m_26789_();
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21343_.m_8126_();
        // Minecraft also ticks a jump control after the look control, and this stub has none.
        f_21342_.m_8128_();
    }

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21342_; }
    public MoveControl m_21566_() { return f_21343_; }
    public Sensing m_21574_() { return sensing; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity t) { this.target = t; }
    public boolean m_5912_() { return aggressive; }
    public void m_21561_(boolean b) { this.aggressive = b; }
    public void m_21530_() { this.persistenceRequired = true; }
    public void m_21553_(boolean b) { this.canPickUpLoot = b; }
    public boolean m_6785_(double dist) { return true; }     // removeWhenFarAway
    public int m_5792_() { return 4; }                       // max spawn cluster size
    public int m_8085_() { return 40; }                      // max head x rot
    public int m_21529_() { return 10; }                     // head rot speed
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float yaw) { this.f_20885_ = yaw; }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    @Override protected float m_21519_(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085f); }

    /** The slot an item is worn in: an Equipable's own slot, else the main hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof net.minecraft.world.item.Equipable e ? e.m_40402_() : EquipmentSlot.MAINHAND;
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        // Returns the data untouched, while Minecraft's version also adds a random follow-range
        // spawn bonus and may make the mob left-handed.
        return data;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {   // interact
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Melee hit: attack damage plus a held sword's damage to the target, with a small knockback away from this mob. */
    public boolean m_7327_(Entity target) {
        float dmg = (float) m_21133_(Attributes.f_22281_);
        if (m_21205_().m_41720_() instanceof SwordItem sword) dmg += sword.m_43299_();
        boolean hurt = target.m_6469_(m_9236_().m_269111_().m_269333_(this), dmg);
        if (hurt && target instanceof LivingEntity le) {
            double yaw = Math.toRadians(m_146908_());
            // Knocks the target back with 0.4 plus half the knockback attribute on every hit,
            // while Minecraft applies only half the attack knockback, and only when it is above
            // zero.
            le.m_147240_(0.4 + m_21133_(Attributes.f_22282_) * 0.5, Math.sin(yaw), -Math.cos(yaw));
        }
        return hurt;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        // Drop chances are saved per slot as Drop_ plus the slot name, not in Minecraft's
        // ArmorDropChances and HandDropChances lists.
        for (Map.Entry<EquipmentSlot, Float> e : dropChances.entrySet()) tag.m_128350_("Drop_" + e.getKey().m_20751_(), e.getValue());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        for (EquipmentSlot s : EquipmentSlot.values())
            if (tag.m_128441_("Drop_" + s.m_20751_())) dropChances.put(s, tag.m_128457_("Drop_" + s.m_20751_()));
    }
}

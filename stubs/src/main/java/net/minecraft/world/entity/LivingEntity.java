// Stand-in for Minecraft's LivingEntity (host, not served): only what the welbefen mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributeSupplier;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health, lastHurt;
    public float f_20883_, f_20885_;   // body yaw, head yaw
    public int f_20916_, f_20919_;     // hurt time, death time
    public boolean f_20911_;          // swinging
    public InteractionHand f_20912_;  // swinging arm
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected boolean dead;
    protected float xxa, zza;         // strafe / forward input (-1..1), scaled by speed
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = EntityAttributeCreationEvent.getAttributes(type);
        this.attributeSupplier = s != null ? s : AttributeSupplier.m_22244_().m_22265_();
        this.health = m_21233_();
    }

    // ---- attributes / health ----
    public AttributeInstance m_21051_(Attribute a) {
        return attributes.computeIfAbsent(a, k -> attributeSupplier.m_22250_(k));
    }
    public double m_21133_(Attribute a) {
        AttributeInstance i = m_21051_(a);
        return i != null ? i.m_22135_() : a.m_22082_();
    }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { this.health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6094_() { return m_6084_(); }
    public void m_7910_(float s) { this.speed = s; }
    public void m_21564_(float forward) { this.zza = forward; }
    public void m_21570_(float strafe) { this.xxa = strafe; }

    // ---- damage ----
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
    public boolean m_6779_(LivingEntity target) {   // canAttack
        return target != this && target.m_6084_() && !target.m_5833_() && !(target instanceof Player p && p.m_7500_());
    }

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        // No armour, resistance or absorption lowers the amount here, unlike Minecraft.
        if (m_9236_().f_46443_ || dead || health <= 0) return false;
        // While still invulnerable from the last hit, only the part above that hit gets through.
        boolean fresh = f_19802_ <= 10;
        if (!fresh && amount <= lastHurt) return false;
        float dealt = fresh ? amount : amount - lastHurt;
        lastHurt = amount;
        if (fresh) { f_19802_ = 20; f_20916_ = 10; }
        if (src.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            m_6703_(attacker);
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            if (fresh) m_147240_(0.4, dx, dz);
        }
        m_21153_(health - dealt);
        if (health <= 0) m_6667_(src);
        return true;
    }

    public void m_147240_(double strength, double dx, double dz) {   // knockback
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1e-5) return;
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_ / 2 - dx / len * strength, onGround ? Math.min(0.4, m.f_82480_ / 2 + strength) : m.f_82480_,
                m.f_82481_ / 2 - dz / len * strength);
    }

    public void m_6667_(DamageSource src) {   // die
        if (dead) return;
        dead = true;
        if (!m_9236_().f_46443_) {
            // Looting is always passed as 0 and no loot table or experience is dropped, unlike
            // Minecraft's death handling.
            m_7472_(src, 0, src.m_7639_() != null);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack s = m_6844_(slot);
                if (!s.m_41619_() && m_21519_(slot) > random.m_188501_()) {
                    m_19983_(s);
                    m_8061_(slot, ItemStack.f_41583_);
                }
            }
            // Removed at once here, while Minecraft keeps a dead entity for a 20-tick death
            // animation before removing it.
            m_142687_(RemovalReason.KILLED);
        }
    }
    protected void m_7472_(DamageSource src, int looting, boolean recentlyHit) {}   // dropCustomDeathLoot
    protected float m_21519_(EquipmentSlot slot) { return 1.0f; }                 // drop chance
    protected SoundEvent m_7975_(DamageSource src) { return null; }
    protected SoundEvent m_5592_() { return null; }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack s) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, s); }
    public void m_6674_(InteractionHand hand) { f_20911_ = true; f_20912_ = hand; }   // swing

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance e) { effects.put(e.m_19544_(), e); return true; }
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        effects.values().removeIf(e -> !e.m_19552_(this, () -> {}));
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (!m_9236_().f_46443_) serverAiStep();
        if (!m_20159_()) travel();
        // Cleared after a single tick, while Minecraft keeps the swing flag set until the swing
        // animation has run for several ticks.
        f_20911_ = false;
    }

    /** Mobs run their brain here (server side). */
    void serverAiStep() {}

    /** Applies input, gravity and friction, then moves with plain block collision. */
    private void travel() {
        Vec3 m = m_20184_();
        // Friction is 0.546 on any ground block, while Minecraft uses the friction of the block
        // below and scales ground acceleration by 0.216 over friction cubed.
        double f = onGround ? 0.546 : 0.91;
        if (xxa != 0 || zza != 0) {
            double len = Math.sqrt(xxa * xxa + zza * zza);
            double a = speed * (onGround ? 1 - 0.546 : 0.02) * Math.min(1, len) / len;
            double yaw = Math.toRadians(m_146908_());
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            m = m.m_82520_((xxa * cos - zza * sin) * a, 0, (zza * cos + xxa * sin) * a);
        }
        move(m);
        m = m_20184_().m_82520_(0, m_20068_() ? 0 : -0.08, 0);
        m_20334_(m.f_82479_ * f, m.f_82480_ * 0.98, m.f_82481_ * f);
        if (onGround) f_19789_ = 0; else if (m.f_82480_ < 0) f_19789_ -= (float) m.f_82480_;
    }

    // ---- save / load ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        // Equipment goes under one tag per slot named Equip_ plus the slot name, not in
        // Minecraft's ArmorItems and HandItems lists.
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (!m_6844_(slot).m_41619_()) tag.m_128365_("Equip_" + slot.m_20751_(), m_6844_(slot).m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (tag.m_128441_("Equip_" + slot.m_20751_())) m_8061_(slot, ItemStack.m_41712_(tag.m_128469_("Equip_" + slot.m_20751_())));
    }
}

// Stand-in for Minecraft's ThrowableItemProjectile (host, not served): a thrown item that flies, falls and hits.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private Entity owner;
    private UUID ownerId;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    protected abstract Item m_7881_();   // default item

    public Entity m_19749_() {   // owner
        if (owner == null && ownerId != null && m_9236_() instanceof ServerLevel sl) owner = sl.m_8791_(ownerId);
        return owner;
    }
    public void m_5602_(Entity e) { owner = e; ownerId = e == null ? null : e.m_20148_(); }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {   // shoot
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(random.m_188583_() * 0.0075 * inaccuracy,
                random.m_188583_() * 0.0075 * inaccuracy, random.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.m_165925_()))));
        f_19859_ = m_146908_(); f_19860_ = m_146909_();
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {   // shootFromRotation
        double p = Math.toRadians(xRot), w = Math.toRadians(yRot);
        m_6686_(-Math.sin(w) * Math.cos(p), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(w) * Math.cos(p), velocity, inaccuracy);
        Vec3 s = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(s.f_82479_, shooter.m_20096_() ? 0 : s.f_82480_, s.f_82481_));
    }

    protected float m_7139_() { return 0.03f; }   // gravity
    /**
     * Vanilla lets a projectile hit its owner once it has left the owner's box; this stub never
     * hits the owner.
     */
    protected boolean m_5603_(Entity e) {          // canHitEntity
        return e != m_19749_() && e.m_6084_() && !e.m_5833_() && e.m_6087_();
    }
    /**
     * Empty here; vanilla passes the hit on to the struck block's onProjectileHit.
     */
    protected void m_8060_(BlockHitResult hit) {}   // onHitBlock
    protected void m_5790_(EntityHitResult hit) {}  // onHitEntity

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        BlockHitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult entity = ProjectileUtil.m_37304_(m_9236_(), this, from, to,
                m_20191_().m_82369_(m_20184_()).m_82400_(1.0), this::m_5603_);
        if (entity != null) m_5790_(entity);
        else if (block.m_6662_() == HitResult.Type.BLOCK) m_8060_(block);
        if (m_213877_()) return;
        Vec3 m = m_20184_();
        double x = m_20185_() + m.f_82479_, y = m_20186_() + m.f_82480_, z = m_20189_() + m.f_82481_;
        // Vanilla slows a projectile by 0.8 in water; this stub always uses 0.99.
        m = m.m_82490_(0.99);
        if (!m_20068_()) m = m.m_82520_(0, -m_7139_(), 0);
        m_20256_(m);
        m_6034_(x, y, z);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Vanilla also saves whether the projectile has left its owner and has been shot; here
        // only the item and owner are saved.
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Item")) item = ItemStack.m_41712_(tag.m_128469_("Item"));
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        owner = null;
    }
}

// Stand-in for Minecraft's ItemEntity (host, not served): a dropped stack that falls and rests.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.stack = stack;
        m_6034_(x, y, z);
        m_20334_(random.m_188500_() * 0.2 - 0.1, 0.2, random.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack m_32055_() { return stack; }

    /**
     * Unlike Minecraft, items here never merge, float, age or despawn, and ground friction is a
     * flat 0.5.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        move(m_20184_());
        double f = onGround ? 0.5 : 0.98;
        m_20256_(m_20184_().m_82542_(f, 0.98, f));
    }
}

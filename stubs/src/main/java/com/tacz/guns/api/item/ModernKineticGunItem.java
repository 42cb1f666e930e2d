// Stand-in for TACZ's gun item (optional mod, not served): one item for every gun id, state on the tag.
package com.tacz.guns.api.item;

import net.minecraft.world.item.Item;

public class ModernKineticGunItem extends Item implements IGun {
    public static final ModernKineticGunItem INSTANCE = new ModernKineticGunItem();

    private ModernKineticGunItem() { super(new Item.Properties().m_41487_(1)); }
}

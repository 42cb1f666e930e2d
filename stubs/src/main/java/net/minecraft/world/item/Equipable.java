// Stand-in for Minecraft's Equipable (host, not served): an item worn in one equipment slot (armour), as Mob reads it.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {
    EquipmentSlot m_40402_();
}

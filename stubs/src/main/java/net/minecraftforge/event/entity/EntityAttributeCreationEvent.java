// Stand-in for Forge's EntityAttributeCreationEvent (host, not served): keeps each living type's attributes for the host.
package net.minecraftforge.event.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new ConcurrentHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) { ATTRIBUTES.put(type, attributes); }

    /** Host lookup: the attributes put for this type, or null. */
    public static AttributeSupplier getAttributes(EntityType<?> type) { return ATTRIBUTES.get(type); }
}

// Stand-in for Minecraft's EntityType (host, not served): factory, size and category of an entity kind.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    /**
     * Tracking range and update interval stay at the builder defaults of 5 and 3 here, whereas
     * Minecraft builds its item type with 6 and 20.
     */
    public static final EntityType<ItemEntity> f_20461_ =
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("item");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String id;
    private final boolean fireImmune;
    private final int trackingRange, updateInterval;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dims, String id,
                      boolean fireImmune, int trackingRange, int updateInterval) {
        this.factory = factory; this.category = category; this.dimensions = dims; this.id = id;
        this.fireImmune = fireImmune; this.trackingRange = trackingRange; this.updateInterval = updateInterval;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }  // create
    public EntityDimensions m_20680_() { return dimensions; }
    /** "entity.<namespace>.<path>" of the registry name, else of the builder's id. */
    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? "entity." + key.m_135827_() + "." + key.m_135815_() : "entity.minecraft." + id;
    }
    @Override public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dims = EntityDimensions.m_20395_(0.6f, 1.8f);
        private boolean fireImmune;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float w, float h) { dims = EntityDimensions.m_20395_(w, h); return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        /**
         * Returns the builder unchanged, while in Minecraft this clears the flag that lets the
         * type be summoned by command.
         */
        public Builder<T> m_20716_() { return this; }                 // noSummon
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dims, id, fireImmune, trackingRange, updateInterval);
        }
    }
}

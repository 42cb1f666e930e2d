// Stand-in for Minecraft's DimensionDataStorage (host, not served): saved data by name, loaded from and saved to the world's tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> live = new HashMap<>();
    /** The world's saved tags by name; they outlive this storage (MinecraftServer keeps them per world). */
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = saved; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData d = live.get(name);
        if (d == null) {
            CompoundTag tag = saved.get(name);
            d = tag != null ? load.apply(tag) : create.get();
            live.put(name, d);
        }
        return (T) d;
    }

    /** Writes every changed data's tag back to the world's store. */
    public void save() {
        live.forEach((name, d) -> { if (d.isDirty()) { saved.put(name, d.m_7176_(new CompoundTag())); d.setDirty(false); } });
    }
}

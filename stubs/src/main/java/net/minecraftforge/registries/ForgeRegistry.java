// Stand-in for Forge's ForgeRegistry (host, not served): id -> object, filled by DeferredRegister.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    /** Host view: registered objects by id, in registration order. */
    public final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T getValue(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}

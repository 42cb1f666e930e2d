// Stand-in for Forge's DeferredRegister (host, not served): suppliers run once when the host posts RegisterEvent on the mod bus.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry; // null for registries the host keeps no table of (creative tabs)
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    /**
     * Ignores the key and keeps no table, unlike Forge, which registers into the keyed registry.
     */
    public static <B> DeferredRegister<B> create(ResourceKey<?> registryKey, String modid) { return new DeferredRegister<>(null, modid); }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        // Fills on any RegisterEvent, while Forge fills only for the matching registry key.
        bus.addListener((RegisterEvent e) -> fill());
    }

    private void fill() {
        entries.forEach((ro, sup) -> {
            if (ro.value != null) return;
            T v = sup.get();
            ro.value = v;
            if (registry != null) registry.entries.put(ro.getId(), v);
        });
    }

    public Collection<RegistryObject<T>> getEntries() { return Collections.unmodifiableSet(entries.keySet()); }
}

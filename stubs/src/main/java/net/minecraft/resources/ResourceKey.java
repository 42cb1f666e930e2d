// Stand-in for Minecraft's ResourceKey (host, not served): only what the welbefen mod calls.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    /** A key of a registry (the registry of registries holds it). */
    public static <T> ResourceKey<T> m_135788_(ResourceLocation name) { return new ResourceKey<>(new ResourceLocation("root"), name); }
    /** A key of an entry in the registry named by {@code registry}. */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registry, ResourceLocation name) { return new ResourceKey<>(registry.location, name); }


    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}

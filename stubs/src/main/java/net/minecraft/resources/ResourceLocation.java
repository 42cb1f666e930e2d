// Stand-in for Minecraft's ResourceLocation (host, not served): only what the welbefen mod calls.
package net.minecraft.resources;

/**
 * Checks namespace and path characters as Minecraft does, but a bad one throws
 * IllegalArgumentException rather than ResourceLocationException, and ordering compares the joined
 * ns:path text rather than path first, then namespace.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    public ResourceLocation(String id) { this(ns(id), id.substring(id.indexOf(':') + 1)); }

    private static String ns(String id) { int i = id.indexOf(':'); return i <= 0 ? "minecraft" : id.substring(0, i); }
    private static boolean valid(String s, boolean path) {
        for (char c : s.toCharArray())
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) return false;
        return true;
    }
    /** Parses "ns:path" (namespace defaults to minecraft); null when invalid. */
    public static ResourceLocation m_135820_(String id) {
        String p = id.substring(id.indexOf(':') + 1);
        return valid(ns(id), false) && valid(p, true) ? new ResourceLocation(ns(id), p) : null;
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}

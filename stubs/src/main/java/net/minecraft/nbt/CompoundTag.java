// Stand-in for Minecraft's CompoundTag (host, not served): typed values by key; missing keys read as defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }
    @Override public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.map.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return c;
    }

    public boolean m_128441_(String k) { return map.containsKey(k); }

    public Tag m_128365_(String k, Tag v) { map.put(k, v); return v; }
    public void m_128405_(String k, int v) { map.put(k, v); }
    public void m_128356_(String k, long v) { map.put(k, v); }
    public void m_128350_(String k, float v) { map.put(k, v); }
    public void m_128347_(String k, double v) { map.put(k, v); }
    public void m_128379_(String k, boolean v) { map.put(k, (byte) (v ? 1 : 0)); }
    public void m_128359_(String k, String v) { map.put(k, v); }
    /**
     * Stored as a UUID object here; Minecraft stores it as an array of four ints.
     */
    public void m_128362_(String k, UUID v) { map.put(k, v); }

    private Number num(String k) { return map.get(k) instanceof Number n ? n : 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public boolean m_128471_(String k) { return num(k).byteValue() != 0; }
    public String m_128461_(String k) { return map.get(k) instanceof String s ? s : ""; }
    public boolean m_128403_(String k) { return map.get(k) instanceof UUID; }
    public UUID m_128342_(String k) {
        if (map.get(k) instanceof UUID u) return u;
        throw new IllegalArgumentException("Expected UUID-Tag at " + k);
    }
    public CompoundTag m_128469_(String k) { return map.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** The list under k when its elements have the given type id (or it is empty), else an empty list. */
    public ListTag m_128437_(String k, int type) {
        return map.get(k) instanceof ListTag l && (l.size() == 0 || l.elementType() == type) ? l : new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.map.equals(map); }
    @Override public int hashCode() { return map.hashCode(); }
    /**
     * Prints Java map form here, not the SNBT text Minecraft gives.
     */
    @Override public String toString() { return map.toString(); }
}

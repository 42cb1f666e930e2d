package com.welbefen.faction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Which country each player represents — {@code player:faction} on the server data. */
public class PlayerCountries extends SavedData {

    private static final String NAME = "welbefen_countries";
    private final Map<UUID, String> map = new HashMap<>();

    // Cache the instance per server so faction lookups don't go through the
    // data storage every time.
    private static PlayerCountries cached; private static MinecraftServer cachedFor;
    /**
     * The cache belongs to one server instance, so a different server object loads its own data
     * again.
     */
    public static PlayerCountries get(MinecraftServer server) {
        if (cached == null || cachedFor != server) {
            cached = server.m_129783_().m_8895_()
                    .m_164861_(PlayerCountries::load, PlayerCountries::new, NAME);
            cachedFor = server;
        }
        return cached;
    }
    /** Drop the cached instance, so the next lookup reads the server's data again. */
    public static void clearCache() { cached = null; cachedFor = null; }

    /**
     * An empty string means no country, and callers test isEmpty rather than null.
     */
    public String get(UUID player) { return map.getOrDefault(player, ""); }

    public void set(UUID player, String country) {
        // Null or empty removes the entry, so set never stores an empty country.
        if (country == null || country.isEmpty()) map.remove(player);
        else map.put(player, country);
        m_77762_();
    }

    /**
     * Reads the same "players", "id" and "country" keys that the save method writes. Renaming one
     * side breaks loading of the other.
     */
    public static PlayerCountries load(CompoundTag tag) {
        PlayerCountries c = new PlayerCountries();
        ListTag list = tag.m_128437_("players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            c.map.put(t.m_128342_("id"), t.m_128461_("country"));
        }
        return c;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        map.forEach((id, country) -> {
            CompoundTag t = new CompoundTag();
            t.m_128362_("id", id);
            t.m_128359_("country", country);
            list.add(t);
        });
        tag.m_128365_("players", list);
        return tag;
    }
}

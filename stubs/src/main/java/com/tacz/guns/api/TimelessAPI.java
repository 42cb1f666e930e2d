// Stand-in for TACZ's TimelessAPI (optional mod, not served): the gun index read from /tacz/guns.json.
package com.tacz.guns.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * The index is read once, on first lookup, from a class-path JSON file rather than from TACZ's
 * loaded gun packs.
 */
public final class TimelessAPI {
    private static Map<ResourceLocation, CommonGunIndex> index;

    private TimelessAPI() {}

    public record GunData(int ammoAmount, float damage, boolean manualBolt) {
        public int getAmmoAmount() { return ammoAmount; }
    }

    public record CommonGunIndex(GunData getGunData) {}

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) {
        return Optional.ofNullable(index().get(id));
    }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() {
        return index().entrySet();
    }

    private static synchronized Map<ResourceLocation, CommonGunIndex> index() {
        if (index != null) return index;
        Map<ResourceLocation, CommonGunIndex> m = new LinkedHashMap<>();
        try (Reader r = new InputStreamReader(TimelessAPI.class.getResourceAsStream("/tacz/guns.json"),
                StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                ResourceLocation id = ResourceLocation.m_135820_(e.getKey());
                if (id == null || !e.getValue().isJsonObject()) continue;
                JsonObject g = e.getValue().getAsJsonObject();
                m.put(id, new CommonGunIndex(new GunData(g.get("ammo").getAsInt(), g.get("damage").getAsFloat(),
                        g.has("bolt") && g.get("bolt").getAsString().equals("manual"))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return index = m;
    }
}

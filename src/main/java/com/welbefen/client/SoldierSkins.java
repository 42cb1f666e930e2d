/*
 * Picks a texture for each soldier. A non-empty skin name resolves asynchronously to that player's
 * skin, keyed case-insensitively, and the faction texture stands in until the skin arrives.
 * Faction textures are looked up once and cached. All three maps are static and are emptied only
 * by clear().
 */
package com.welbefen.client;

import com.mojang.authlib.GameProfile;
import com.welbefen.entity.SoldierEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.SkullBlockEntity;

/**
 * Client-only resolution of a soldier's skin: an explicit nickname picks that
 * player's skin, looked up by profile name, falling back to the faction skin
 * (or the default skin).
 */
public final class SoldierSkins {

    private static final ResourceLocation DEFAULT =
            new ResourceLocation("welbefen", "textures/entity/soldier/default.png");
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    private static final Map<String, ResourceLocation> NAMED = new HashMap<>();
    private static final Set<String> PENDING = new HashSet<>();

    private SoldierSkins() {}

    public static ResourceLocation get(SoldierEntity soldier) {
        String nick = soldier.getSkinName();
        if (!nick.isEmpty()) {
            // Lower-casing makes "Steve" and "steve" share one entry.
            ResourceLocation r = NAMED.get(nick.toLowerCase(Locale.ROOT));
            if (r != null) {
                return r;
            }
            // Until the lookup completes the faction skin is returned, so the soldier's texture
            // can change later.
            request(nick);
        }
        return forCountry(soldier.getFaction());
    }

    private static void request(String nick) {
        String key = nick.toLowerCase(Locale.ROOT);
        // A key stays in PENDING until clear(), so each name is looked up at most once between
        // clears, even if that lookup never yields a skin.
        if (!PENDING.add(key)) {
            return;
        }
        // The result is written through execute, so NAMED is filled on the client thread, the same
        // thread that reads it in get.
        SkullBlockEntity.m_155738_(new GameProfile(null, nick), profile ->
                Minecraft.m_91087_().execute(() ->
                        NAMED.put(key, Minecraft.m_91087_().m_91109_().m_240306_(profile))));
    }

    private static ResourceLocation forCountry(String country) {
        // The existence check runs once per faction. A missing file caches DEFAULT, e.g. a faction
        // without its own .png keeps DEFAULT until clear().
        return CACHE.computeIfAbsent(country, k -> {
            if (!k.isEmpty()) {
                ResourceLocation rl =
                        new ResourceLocation("welbefen", "textures/entity/soldier/" + k + ".png");
                if (Minecraft.m_91087_().m_91098_().m_213713_(rl).isPresent()) {
                    return rl;
                }
            }
            return DEFAULT;
        });
    }

    /** Forgets all resolved and pending skins. */
    public static void clear() {
        CACHE.clear();
        NAMED.clear();
        PENDING.clear();
    }
}

package com.welbefen.api;

import com.welbefen.artillery.ArtilleryManager;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.Loadout;
import com.welbefen.entity.OrderService;
import com.welbefen.entity.SoldierCommand;
import com.welbefen.entity.SoldierEntity;
import com.welbefen.entity.SoldierManager;
import com.welbefen.entity.SoldierOrder;
import com.welbefen.faction.FactionManager;
import com.welbefen.faction.PlayerCountries;
import com.welbefen.faction.Relation;
import com.welbefen.registry.ModEntities;
import com.welbefen.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Public facade for other mods to interact with soldiers, factions,
 * combat, and artillery without touching internals.
 */
public final class SoldiersAPI {

    private SoldiersAPI() {}

    /**
     * Copy-on-write lets providers register while fetchCountryInfo is iterating; each loop sees a
     * snapshot taken when it starts.
     */
    private static final List<CountryInfoProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    // ----- Soldiers -----

    /** Spawn a soldier at the given position. Owner may be null for wild soldiers. */
    @Nullable
    public static SoldierEntity spawnSoldier(ServerLevel level, Vec3 pos, @Nullable UUID owner,
                                             @Nullable String country, @Nullable Loadout loadout) {
        // Creation can return null; the caller then gets null and nothing is spawned.
        SoldierEntity s = ModEntities.SOLDIER.get().m_20615_(level);
        if (s == null) return null;
        s.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, level.f_46441_.m_188501_() * 360F, 0F);
        s.setOwnerId(owner);
        // Normalise: null country -> no country.
        s.setFaction(country == null ? "" : country);
        // A null loadout falls back to the rifleman loadout.
        s.equipLoadout(loadout == null ? Loadout.RIFLEMAN : loadout);
        // give starting grenades
        int grenades = SoldierConfig.STARTING_GRENADES.get();
        // Zero or a negative configured count adds no grenades.
        if (grenades > 0) s.getInventory().m_19173_(new ItemStack(ModItems.FRAG_GRENADE.get(), grenades));
        // Default soldier carries a TACZ gun only when no loadout or the configured
        // default loadout was requested.
        if (loadout == null || loadout == Loadout.byId(SoldierConfig.DEFAULT_LOADOUT.get())) {
            // Reached only when loadout is null or is the same constant as the configured default;
            // any other explicit loadout keeps only its own gear.
            s.equipDefaultTaczGun();
        }
        // sensible default order
        if (owner != null) s.setOrder(SoldierOrder.FOLLOW, null);
        else s.setOrder(SoldierOrder.GUARD, s.m_20183_());
        // If the level refuses the entity, null is returned even though the soldier was fully set
        // up.
        return level.m_7967_(s) ? s : null;
    }

    /** Issue a command to a player's own soldiers. */
    public static int issueOrder(ServerPlayer commander, SoldierCommand command) {
        return OrderService.issue(commander, command);
    }

    /** Call an artillery strike at the caller's aim point. Returns true if accepted. */
    public static boolean callArtillery(ServerPlayer caller, ArtilleryType type) {
        return ArtilleryManager.call(caller, type);
    }

    /** Call an artillery strike at an explicit world position. */
    public static boolean callArtillery(ServerPlayer caller, ArtilleryType type, Vec3 target) {
        return ArtilleryManager.call(caller, type, target);
    }

    public static List<SoldierEntity> getSoldiers(UUID owner) {
        return SoldierManager.all(owner);
    }

    // ----- Factions -----

    public static FactionManager factions() { return FactionManager.get(); }

    public static Relation getRelation(String countryA, String countryB) {
        return FactionManager.get().relation(countryA, countryB);
    }

    public static void setRelation(String countryA, String countryB, Relation r) {
        FactionManager.get().setRelation(countryA, countryB, r);
    }

    public static String getCountry(ServerPlayer p) {
        return PlayerCountries.get(p.m_20194_()).get(p.m_20148_());
    }

    public static void setCountry(ServerPlayer p, String countryId) {
        PlayerCountries.get(p.m_20194_()).set(p.m_20148_(), countryId);
    }

    // ----- Country info providers -----

    /** Register a provider of extra country information. */
    public static void registerInfoProvider(CountryInfoProvider provider) {
        // Order is registration order, and duplicates are not filtered, so a provider added twice
        // can run twice.
        PROVIDERS.add(provider);
    }

    /** Run all providers for a country; the first non-empty result wins. */
    public static CompletableFuture<Optional<String>> fetchCountryInfo(FactionManager.Country country) {
        // With no providers registered, the result is an already-completed empty Optional.
        CompletableFuture<Optional<String>> chain = CompletableFuture.completedFuture(Optional.empty());
        for (CountryInfoProvider p : PROVIDERS) {
            // Providers run one after another, not in parallel: each is called only if every
            // earlier one returned empty, and later ones are skipped once a value appears. A
            // future that fails exceptionally fails the whole chain.
            chain = chain.thenCompose(r -> r.isPresent() ? CompletableFuture.completedFuture(r)
                                                         : p.fetch(country));
        }
        return chain;
    }
}

package com.welbefen.api;

import com.welbefen.faction.FactionManager;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Extension point: other mods can register a provider that supplies extra
 * information about a country.
 */
@FunctionalInterface
public interface CountryInfoProvider {
    /**
     * @return future yielding optional extra info; first non-empty result wins.
     */
    CompletableFuture<Optional<String>> fetch(FactionManager.Country country);
}

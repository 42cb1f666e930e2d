/*
 * Gives each test a new TestHost whose FactionManager reads from a JUnit temporary folder. It
 * saves five SoldierConfig values first so that stopWorld can put them back. FMLPaths must point
 * at the temporary folder before fm.load. After the host stops, FMLPaths is pointed back at
 * TestHost.configDir and fm reloaded, so later tests see the normal data.
 */
package com.welbefen.faction;

import com.welbefen.TestHost;
import com.welbefen.config.SoldierConfig;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A fresh world whose countries live in a temporary config folder; config values touched are restored. */
public abstract class CountriesTestBase {
    @TempDir protected Path config;
    protected TestHost host;
    /**
     * fm keeps no data of its own between tests in this class; what it holds comes from the load
     * calls in both hooks.
     */
    protected final FactionManager fm = FactionManager.get();
    private String rel, lang;
    private boolean choose, declare;
    private int minutes;

    @BeforeEach
    void startWorld() {
        host = TestHost.start();
        rel = SoldierConfig.DEFAULT_RELATION.get();
        lang = SoldierConfig.DISPLAY_LANGUAGE.get();
        choose = SoldierConfig.PLAYERS_CHOOSE_COUNTRY.get();
        declare = SoldierConfig.PLAYERS_DECLARE_WAR.get();
        minutes = SoldierConfig.PROPOSAL_MINUTES.get();
        // English is forced so the tests can compare chat text word for word; the saved lang is
        // put back afterwards.
        SoldierConfig.DISPLAY_LANGUAGE.set("en");
        FMLPaths.setConfigDir(config);
        fm.load();
    }

    @AfterEach
    void stopWorld() {
        host.stop();
        SoldierConfig.DEFAULT_RELATION.set(rel);
        SoldierConfig.DISPLAY_LANGUAGE.set(lang);
        SoldierConfig.PLAYERS_CHOOSE_COUNTRY.set(choose);
        SoldierConfig.PLAYERS_DECLARE_WAR.set(declare);
        SoldierConfig.PROPOSAL_MINUTES.set(minutes);
        FMLPaths.setConfigDir(TestHost.configDir());
        fm.load();
    }

    /** Another online player of the given country. */
    protected ServerPlayer join(String name, int permission, String country) {
        ServerPlayer p = host.server.addPlayer(name, permission);
        PlayerCountries.get(host.server).set(p.m_20148_(), country);
        return p;
    }

    /**
     * Returns the newest message, or null when the player has received none.
     */
    protected static String last(ServerPlayer p) { return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1); }
}

/*
 * Keeps the country list and a sparse, symmetric table of relations between country ids, and
 * resolves the relation between two countries or two entities. Nothing is known until load() has
 * run: it clears both maps, seeds countries.json from the JDK's ISO country codes if the file is
 * missing, then reads countries.json and relations.json. setRelation writes both directions at
 * once and rewrites relations.json straight away. relation() falls back to the configured default
 * for any pair that is not stored, so only the exceptions are ever held or saved.
 */
package com.welbefen.faction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbefen.WelbeFen;
import com.welbefen.config.SoldierConfig;
import com.welbefen.entity.SoldierEntity;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Countries + the friend/enemy relation matrix.
 *
 * <p>Countries live in {@code config/welbefen/countries.json} (+ {@code nameRu} for
 * Russian display, optional {@code "color": "#RRGGBB"}). On first creation the file is
 * seeded with the ISO 3166-1 countries (minus pseudo codes), sorted alphabetically by
 * English name — the user edits it later (add/remove/recolor). The relation matrix is
 * only the EXCEPTIONS to the default: pairs absent from {@code relations.json} resolve to
 * {@code general.defaultRelation}, so the unlisted pairs never have to be stored.
 */
public final class FactionManager {

    /**
     * The one shared instance; every caller sees the same maps, which stay empty until load()
     * runs.
     */
    private static final FactionManager INSTANCE = new FactionManager();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Ids are lowercased before this check, so only lowercase letters, digits, '_' and '-' are
     * accepted, 1 to 32 characters long. That leaves ':' out of ids, which relations.json uses to
     * join a pair.
     */
    private static final Pattern VALID_ID = Pattern.compile("[a-z0-9_\\-]{1,32}");
    /** Pseudo / non-country ISO codes excluded from the seed list. */
    private static final Set<String> SKIP = Set.of("AQ", "BV", "HM", "TF", "GS", "UM", "EU",
            "UN", "EZ", "AC", "CP", "DG", "EA", "IC", "TA", "XA", "XB", "ZZ");

    public record Country(String id, String name, String nameRu, int color) {
        public String displayName() {
            // Shows nameRu only when the configured language is "ru" (in any case) and nameRu has
            // text; otherwise it shows the English name.
            return "ru".equalsIgnoreCase(SoldierConfig.DISPLAY_LANGUAGE.get())
                    && nameRu != null && !nameRu.isBlank() ? nameRu : name;
        }
    }

    /**
     * Insertion order is kept, so countries() lists countries in file order. A seeded file is in
     * alphabetical order by English name.
     */
    private final Map<String, Country> countries = new LinkedHashMap<>();
    /** Only exceptions to the default live here (missing pair → default). Symmetric mirror. */
    private final Map<String, Map<String, Relation>> relations = new HashMap<>();

    public static FactionManager get() { return INSTANCE; }

    private FactionManager() {}

    private static Path dir() { return FMLPaths.CONFIGDIR.get().resolve("welbefen"); }

    // ------------------------------------------------------------------ queries

    public Collection<Country> countries() { return Collections.unmodifiableCollection(countries.values()); }

    public Set<String> ids() { return Collections.unmodifiableSet(countries.keySet()); }

    public boolean exists(String id) { return countries.containsKey(id); }

    public Country country(String id) { return countries.get(id); }

    public String displayName(String id) {
        Country c = countries.get(id);
        // An unknown id is shown as the id itself, and an empty id (no country) is shown as "-".
        return c == null ? (id.isEmpty() ? "-" : id) : c.displayName();
    }

    /** Every explicit (non-default) pair once, for snapshot sync. */
    public record RelPair(String a, String b, Relation relation) {}

    public List<RelPair> explicitRelations() {
        List<RelPair> out = new ArrayList<>();
        // Each pair is stored under both ids, so only the copy whose first id sorts lower is kept.
        // For "de"/"fr" this yields only ("de","fr"); pairs of a country with itself are never
        // output.
        for (var from : relations.entrySet())
            for (var to : from.getValue().entrySet())
                if (from.getKey().compareTo(to.getKey()) < 0)
                    out.add(new RelPair(from.getKey(), to.getKey(), to.getValue()));
        return out;
    }

    public Relation defaultRelation() {
        // A config value that does not parse falls back to NEUTRAL.
        return Relation.parse(SoldierConfig.DEFAULT_RELATION.get(), Relation.NEUTRAL);
    }

    /** Never null; same faction is always ALLY; unlisted pairs use the default. */
    public Relation relation(String a, String b) {
        // This check comes before the equality test, so relation("", "") returns the default, not
        // ALLY.
        if (a.isEmpty() || b.isEmpty()) return defaultRelation();
        if (a.equals(b)) return Relation.ALLY;
        // Looking up one side is enough because setRelation and loadRelations always store both
        // directions.
        Map<String, Relation> m = relations.get(a);
        if (m != null) {
            Relation r = m.get(b);
            if (r != null) return r;
        }
        return defaultRelation();
    }

    public Relation relation(Entity x, Entity y) { return relation(countryOf(x), countryOf(y)); }

    public static String countryOf(Entity e) {
        if (e instanceof SoldierEntity s) return s.getFaction();
        if (e instanceof Player p && p.m_20194_() != null)
            return PlayerCountries.get(p.m_20194_()).get(p.m_20148_());
        // Any other entity, or a player whose m_20194_() is null, counts as having no country.
        return "";
    }

    // ------------------------------------------------------------------ mutation

    public void setRelation(String a, String b, Relation r) {
        // Country ids are not checked here; callers must make sure both countries exist.
        relations.computeIfAbsent(a, k -> new HashMap<>()).put(b, r);
        relations.computeIfAbsent(b, k -> new HashMap<>()).put(a, r);
        // The whole file is rewritten on every change, so one call costs one full save.
        saveRelations();
    }

    // ------------------------------------------------------------------ load / save

    public synchronized void load() {
        // Both maps are cleared first. If reading fails partway, whatever was read before the
        // error stays loaded and the error is only logged; a bad countries file still lets the
        // relations load, so the next save keeps them.
        countries.clear();
        relations.clear();
        try {
            Files.createDirectories(dir());
            Path cf = dir().resolve("countries.json");
            // Seeding happens only when the file is missing; an existing file is never
            // overwritten.
            if (!Files.exists(cf)) generateDefaultCountries(cf);
            try {
                loadCountries(cf);
            } catch (Exception e) {
                WelbeFen.LOGGER.error("Failed to load countries", e);
            }

            Path rf = dir().resolve("relations.json");
            // A missing relations file is created from the map that was just cleared, so it starts
            // with no pairs.
            if (!Files.exists(rf)) saveRelations(); else loadRelations(rf);
        } catch (Exception e) {
            WelbeFen.LOGGER.error("Failed to load factions", e);
        }
        // Logged even after a failure, so the count shows how many countries actually loaded.
        WelbeFen.LOGGER.info("Loaded {} countries", countries.size());
    }

    /** Seed with every ISO country, sorted by English name, colours derived from the id. */
    private void generateDefaultCountries(Path file) throws IOException {
        JsonArray arr = new JsonArray();
        // Keyed by English name, so the output is sorted; two codes with the same English name
        // would keep only the later one.
        Map<String, JsonObject> sorted = new TreeMap<>();
        for (String iso : Locale.getISOCountries()) {
            if (SKIP.contains(iso)) continue;
            Locale l = new Locale("", iso);
            JsonObject o = new JsonObject();
            String id = iso.toLowerCase(Locale.ROOT);
            o.addProperty("id", id);
            o.addProperty("name", l.getDisplayCountry(Locale.ENGLISH));
            o.addProperty("nameRu", l.getDisplayCountry(new Locale("ru")));
            // The seeded colour is written as six upper-case hex digits, so parseColor reads back
            // exactly the colour hashColor gave.
            o.addProperty("color", String.format("#%06X", hashColor(id)));
            sorted.put(l.getDisplayCountry(Locale.ENGLISH), o);
        }
        sorted.values().forEach(arr::add);
        JsonObject root = new JsonObject();
        root.addProperty("_comment", "You can add / remove countries freely. Optional per country: "
                + "\"color\": \"#RRGGBB\" (armband colour; derived from the id when missing).");
        root.add("countries", arr);
        try (Writer w = Files.newBufferedWriter(file)) { GSON.toJson(root, w); }
    }

    private void loadCountries(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (JsonElement el : root.getAsJsonArray("countries")) {
                JsonObject o = el.getAsJsonObject();
                // A missing "id" throws here, which ends the loop; countries read before it stay
                // loaded, and load() logs the error.
                String id = o.get("id").getAsString().toLowerCase(Locale.ROOT);
                if (!VALID_ID.matcher(id).matches()) {
                    WelbeFen.LOGGER.warn("Skipping country with invalid id '{}'", id);
                    continue;
                }
                // A duplicate id replaces the earlier entry but keeps its first position. A
                // missing name becomes the id, and a missing or invalid colour is derived from the
                // id.
                countries.put(id, new Country(id, str(o, "name", id), str(o, "nameRu", ""),
                        parseColor(str(o, "color", ""), id)));
            }
        }
    }

    private void loadRelations(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            JsonObject rel = root.getAsJsonObject("relations");
            if (rel == null) return;
            for (var en : rel.entrySet()) {
                // Keys must have exactly one ':' and values must parse as a relation; anything
                // else is skipped. Ids are not checked against the country list.
                String[] k = en.getKey().split(":");
                if (k.length != 2) continue;
                Relation r2 = Relation.parse(en.getValue().getAsString(), null);
                if (r2 == null) continue;
                relations.computeIfAbsent(k[0], x -> new HashMap<>()).put(k[1], r2);
                relations.computeIfAbsent(k[1], x -> new HashMap<>()).put(k[0], r2);
            }
        }
    }

    private synchronized void saveRelations() {
        JsonObject root = new JsonObject();
        root.addProperty("_comment", "Format: \"countryA:countryB\": ALLY | NEUTRAL | ENEMY. "
                + "Symmetric. Unlisted pairs use general.defaultRelation.");
        JsonObject rel = new JsonObject();
        Map<String, String> sorted = new TreeMap<>();
        // The same one-copy-per-pair rule as explicitRelations, put in a TreeMap so the saved key
        // order is the same from run to run.
        for (var from : relations.entrySet())
            for (var to : from.getValue().entrySet())
                if (from.getKey().compareTo(to.getKey()) < 0)
                    sorted.put(from.getKey() + ":" + to.getKey(), to.getValue().name());
        sorted.forEach(rel::addProperty);
        root.add("relations", rel);
        try {
            Files.createDirectories(dir());
            try (Writer w = Files.newBufferedWriter(dir().resolve("relations.json"))) {
                GSON.toJson(root, w);
            }
        } catch (IOException e) {
            // Only logged; the change in memory stays and is written again on the next save.
            WelbeFen.LOGGER.error("Failed to save relations", e);
        }
    }

    /** Stable colour for an id: hue from the id's hash, fixed saturation and brightness. */
    public static int hashColor(String id) {
        // Masking makes the hash non-negative before taking mod 360. For a hash of -5 the masked
        // value is 2147483643, which mod 360 is 123, giving a hue of 123/360 ≈ 0.342.
        float h = (id.hashCode() & 0x7fffffff) % 360 / 360.0f;
        // HSBtoRGB sets the alpha byte, so the mask keeps only the 24-bit RGB value.
        return Color.HSBtoRGB(h, 0.72f, 0.90f) & 0xFFFFFF;
    }

    private static int parseColor(String hex, String fallbackId) {
        try {
            // Accepts six hex digits with or without '#'; null, empty or any other form falls back
            // to the hash colour.
            if (hex != null && hex.matches("#?[0-9a-fA-F]{6}"))
                return Integer.parseInt(hex.replace("#", ""), 16);
        } catch (NumberFormatException ignored) {}
        return hashColor(fallbackId);
    }

    /** The display colour of a country id; neutral grey for none. */
    public int colorOf(String faction) {
        Country c = countries.get(faction);
        // A null or empty faction gets grey, while an unknown id still gets its hash colour, so
        // the same id always maps to the same colour.
        return c != null ? c.color() : (faction == null || faction.isEmpty() ? 0x808080 : hashColor(faction));
    }

    private static String str(JsonObject o, String k, String d) {
        JsonElement e = o.get(k);
        // A missing key or a JSON null gives the default; other values are read with getAsString.
        return e == null || e.isJsonNull() ? d : e.getAsString();
    }
}

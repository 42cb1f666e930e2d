/*
 * Checks that FactionManager writes countries.json and relations.json into the welbefen config
 * folder on first load and reads them back on later loads, and checks Relation.parse and the
 * relation rules. The files are edited by hand and then reloaded through /soldier reload or
 * fm.load, and the assertions show which malformed entries are skipped and which data survives.
 */
package com.welbefen.faction;

import static org.junit.jupiter.api.Assertions.*;

import com.welbefen.config.SoldierConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** C1 and the relation rules: countries.json / relations.json under the config folder. */
class CountriesFactionTest extends CountriesTestBase {
    /**
     * Resolves a name under config/welbefen, where config is the temporary folder that the base
     * class points FMLPaths at.
     */
    private Path file(String name) { return config.resolve("welbefen").resolve(name); }

    @Test
    void firstStartWritesCountriesAndRelationsAndLaterStartsReadThem() throws Exception {
        String countries = Files.readString(file("countries.json"));
        assertTrue(countries.contains("\"name\": \"Germany\""));
        assertTrue(countries.contains("\"nameRu\": \"Германия\""));
        // A default colour is derived from the id by FactionManager.hashColor and written as #
        // followed by six upper-case hex digits.
        assertTrue(countries.contains(String.format("#%06X", FactionManager.hashColor("de"))));
        // Pseudo codes such as aq in the built-in list are left out.
        assertTrue(fm.exists("us") && fm.exists("de") && !fm.exists("aq"), "pseudo codes are skipped");
        assertTrue(Files.readString(file("relations.json")).contains("\"relations\": {}"));

        // The rewritten file mixes an upper-case id, ids containing a space, a colon and a bar,
        // and an entry without nameRu. The colon matters because relations are keyed as "a:b".
        Files.writeString(file("countries.json"), "{\"countries\":[{\"id\":\"DE\",\"name\":\"Germany\","
                + "\"nameRu\":\"Германия\",\"color\":\"ff8800\"},{\"id\":\"bad id\"},{\"id\":\"a:b\"},"
                + "{\"id\":\"x|y\"},{\"id\":\"us\",\"name\":\"United States\"}]}");
        host.run("/soldier reload");
        // DE is read as de, the three invalid ids are dropped, and the remaining order follows the
        // file.
        assertEquals(List.of("de", "us"), List.copyOf(fm.ids()), "invalid ids skipped, file order kept");
        // A colour written without # is still read as hex, so "ff8800" becomes 0xFF8800.
        assertEquals(0xFF8800, fm.colorOf("de"));
        assertEquals("Germany", fm.displayName("de"));
        SoldierConfig.DISPLAY_LANGUAGE.set("ru");
        assertEquals("Германия", fm.displayName("de"));
        assertEquals("United States", fm.displayName("us"), "no nameRu falls back to the name");
    }

    @Test
    void relationParseIsCaseInsensitiveWithFallback() {
        assertEquals(Relation.ALLY, Relation.parse("ally", Relation.ENEMY));
        assertEquals(Relation.NEUTRAL, Relation.parse("NEUTRAL", Relation.ALLY));
        assertEquals(Relation.ENEMY, Relation.parse("Enemy", null));
        assertEquals(Relation.NEUTRAL, Relation.parse("war", Relation.NEUTRAL));
        assertNull(Relation.parse(null, null));
    }

    @Test
    void relationRulesUseTheConfiguredDefaultAndPersistSymmetrically() throws Exception {
        SoldierConfig.DEFAULT_RELATION.set("enemy");
        // A country is ALLY with itself, but the empty id counts as no country and gets the
        // configured default.
        assertEquals(Relation.ALLY, fm.relation("de", "de"));
        assertEquals(Relation.ENEMY, fm.relation("", ""), "empty ids get the default, not ALLY");
        assertEquals(Relation.ENEMY, fm.relation("de", "fr"));
        SoldierConfig.DEFAULT_RELATION.set("nonsense");
        assertEquals(Relation.NEUTRAL, fm.relation("de", "fr"), "unparsable default falls back to NEUTRAL");

        // A relation is stored once for the pair, so setting fr–de makes de–fr ALLY as well and is
        // written under the single key "de:fr".
        fm.setRelation("fr", "de", Relation.ALLY);
        assertEquals(Relation.ALLY, fm.relation("de", "fr"));
        assertTrue(Files.readString(file("relations.json")).contains("\"de:fr\": \"ALLY\""));
        Files.writeString(file("relations.json"),
                "{\"relations\":{\"de:fr\":\"ally\",\"de:it\":\"friend\",\"a:b:c\":\"ENEMY\",\"it:us\":\"Enemy\"}}");
        fm.load();
        assertEquals(Relation.ALLY, fm.relation("fr", "de"));
        assertEquals(Relation.NEUTRAL, fm.relation("it", "de"), "unknown relation name skipped");
        assertEquals(Relation.ENEMY, fm.relation("us", "it"));
        assertEquals(List.of(new FactionManager.RelPair("de", "fr", Relation.ALLY),
                new FactionManager.RelPair("it", "us", Relation.ENEMY)),
                fm.explicitRelations().stream().sorted((x, y) -> x.a().compareTo(y.a())).toList());

        // The second country entry has no id. After this load, saving a new relation must still
        // write the de:fr entry that was read earlier.
        Files.writeString(file("countries.json"), "{\"countries\":[{\"id\":\"de\"},{\"name\":\"no id\"}]}");
        fm.load();
        fm.setRelation("de", "us", Relation.ENEMY);
        assertEquals(Relation.ALLY, fm.relation("de", "fr"), "a bad country entry keeps the relations");
        assertTrue(Files.readString(file("relations.json")).contains("\"de:fr\": \"ALLY\""));
    }
}

/*
 * Tests the Fabric config loader against a real file in the working directory. It covers writing
 * defaults when no file exists, reading set values, raising maxItemsStolen to at least 1, leaving
 * an unparsable file untouched while defaults apply, and filling in absent keys. Each test starts
 * and ends with the same reset. The reset loads an empty object to put the shared config back to
 * its defaults, then deletes the file so the next test begins with none.
 */
package me.dortetia.cheeky.monkeys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config as the Fabric start loads it, from config/cheeky_monkeys.json under the working directory. */
class ConfigTest {
    /**
     * Resolved against the working directory, so the test uses the same path the loader does when
     * both run from one directory.
     */
    private static final Path DIR = Path.of("config").toAbsolutePath();
    private static final Path FILE = DIR.resolve("cheeky_monkeys.json");

    /** Puts the defaults back in force (an empty object holds no values) and removes the file. */
    @BeforeEach
    @AfterEach
    void reset() throws IOException {
        // The file is written before load so the loader has something to read; the delete
        // afterwards leaves no file for the next test.
        write("{}");
        CheekyMonkeysConfig.load();
        Files.delete(FILE);
        try {
            // deleteIfExists throws DirectoryNotEmptyException for a non-empty directory, and that
            // case is caught.
            Files.deleteIfExists(DIR);
        } catch (DirectoryNotEmptyException e) {
            // Someone else's files stay.
        }
    }

    @Test
    void defaultsAreWrittenWhenTheFileIsAbsent() throws IOException {
        // Reset deleted the file, so load must create one holding every key.
        CheekyMonkeysConfig.load();
        JsonObject saved = saved();
        // The key set is compared exactly, so a new config field must be added here too.
        assertEquals(Set.of("pickpocketing", "maxItemsStolen", "stashNests", "grabThrownBananas", "petLookout", "petDisarming"), saved.keySet());
        assertTrue(saved.get("pickpocketing").getAsBoolean());
        assertEquals(4, saved.get("maxItemsStolen").getAsInt());
        assertTrue(saved.get("petDisarming").getAsBoolean());
    }

    @Test
    void valuesAreRead() throws IOException {
        write("{\"pickpocketing\": false, \"maxItemsStolen\": 7, \"stashNests\": false, \"grabThrownBananas\": false, \"petLookout\": false, \"petDisarming\": false}");
        CheekyMonkeysConfig.load();
        CheekyMonkeysConfig config = CheekyMonkeysConfig.get();
        // All five booleans were written false, so any one of them still true fails this single
        // check.
        assertFalse(config.pickpocketing || config.stashNests || config.grabThrownBananas || config.petLookout || config.petDisarming);
        assertEquals(7, config.maxItemsStolen);
    }

    @Test
    void maxItemsStolenBelowOneIsSavedAsOne() throws IOException {
        // With 0 in the file, load raises the in-memory value to 1 and also writes 1 back.
        write("{\"maxItemsStolen\": 0}");
        CheekyMonkeysConfig.load();
        assertEquals(1, CheekyMonkeysConfig.get().maxItemsStolen);
        assertEquals(1, saved().get("maxItemsStolen").getAsInt());
    }

    @Test
    void anUnreadableFileIsLeftAloneAndTheDefaultsApply() throws IOException {
        String broken = "{\"pickpocketing\": false, \"maxItemsStolen\": ";
        write(broken);
        CheekyMonkeysConfig.load();
        // The text must be exactly what was written, and pickpocketing keeps its default true
        // despite the false at the start of the broken text.
        assertEquals(broken, Files.readString(FILE));
        assertTrue(CheekyMonkeysConfig.get().pickpocketing);
        assertEquals(4, CheekyMonkeysConfig.get().maxItemsStolen);
    }

    @Test
    void aFileLackingKeysIsRewrittenWithThem() throws IOException {
        write("{\"petLookout\": false}");
        CheekyMonkeysConfig.load();
        JsonObject saved = saved();
        // The one key present keeps its false and the other five are added, six in all.
        assertEquals(6, saved.size());
        assertFalse(saved.get("petLookout").getAsBoolean());
        assertTrue(saved.get("stashNests").getAsBoolean());
    }

    private static void write(String text) throws IOException {
        Files.createDirectories(DIR);
        Files.writeString(FILE, text);
    }

    private static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }
}

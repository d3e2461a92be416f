/*
 * Keeps the mod's settings in one shared instance that Gson reads from, and writes back to, a JSON
 * file in the platform config directory. load replaces the instance with the parsed file, raises
 * maxItemsStolen to at least 1, then rewrites the file with the current values. get returns
 * whichever instance is current.
 */
package me.dortetia.cheeky.monkeys;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.dortetia.cheeky.monkeys.platform.Platform;

/** Settings, read from {@code cheeky_monkeys.json} in the config directory. */
public final class CheekyMonkeysConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Starts as the defaults, so get() returns them before load runs or when the file can't be
     * parsed.
     */
    private static CheekyMonkeysConfig instance = new CheekyMonkeysConfig();

    public boolean pickpocketing = true;
    /** The most items one monkey may steal; never below 1. */
    public int maxItemsStolen = 4;
    public boolean stashNests = true;
    public boolean grabThrownBananas = true;
    public boolean petLookout = true;
    public boolean petDisarming = true;

    public static CheekyMonkeysConfig get() {
        return instance;
    }

    /** Loads the config from disk, writing the defaults out if it doesn't exist yet. */
    static void load() {
        Path file = Platform.INSTANCE.configDirectory().resolve(CheekyMonkeys.MOD_ID + ".json");
        if (Files.exists(file)) {
            try (var reader = Files.newBufferedReader(file)) {
                var loaded = GSON.fromJson(reader, CheekyMonkeysConfig.class);
                // An empty file parses to null; the defaults are kept and still written out below.
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (IOException | JsonParseException e) {
                CheekyMonkeys.LOGGER.warn("Couldn't read {}, using the default settings", file, e);
                // Returning here leaves the unreadable file as it is instead of overwriting it
                // with defaults.
                return;
            }
        }
        // A zero or negative value from the file is raised, so -3 becomes 1.
        instance.maxItemsStolen = Math.max(1, instance.maxItemsStolen);
        try {
            Files.createDirectories(file.getParent());
            try (var writer = Files.newBufferedWriter(file)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            CheekyMonkeys.LOGGER.warn("Couldn't write {}", file, e);
        }
    }
}

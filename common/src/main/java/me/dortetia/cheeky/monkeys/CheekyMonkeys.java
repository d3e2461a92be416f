/*
 * Shared entry point that holds the mod id and logger, builds identifiers in the mod's namespace,
 * and runs one-time setup: it loads the settings file first, then sounds, blocks, block entities,
 * entities, items and features, in that order.
 */
package me.dortetia.cheeky.monkeys;

import me.dortetia.cheeky.monkeys.registry.ModBlockEntities;
import me.dortetia.cheeky.monkeys.registry.ModBlocks;
import me.dortetia.cheeky.monkeys.registry.ModEntities;
import me.dortetia.cheeky.monkeys.registry.ModFeatures;
import me.dortetia.cheeky.monkeys.registry.ModItems;
import me.dortetia.cheeky.monkeys.registry.ModSounds;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CheekyMonkeys {
    public static final String MOD_ID = "cheeky_monkeys";
    public static final Logger LOGGER = LoggerFactory.getLogger("Cheeky Monkeys");

    private CheekyMonkeys() {
    }

    /**
     * Prefixes the mod namespace, so id("monkey") yields cheeky_monkeys:monkey.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static void init() {
        CheekyMonkeysConfig.load();
        ModSounds.init();
        ModBlocks.init();
        ModBlockEntities.init();
        ModEntities.init();
        ModItems.init();
        ModFeatures.init();
    }
}

/*
 * Boots the Fabric launcher and lets StartChecks.assertModRegistered verify the mod's start-up
 * registrations.
 */
package me.dortetia.cheeky.monkeys.fabric;

import me.dortetia.cheeky.monkeys.StartChecks;

import net.fabricmc.loader.impl.launch.FabricLauncher;

import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void fabricStartRegistersTheModAndPlacesItInTabsAndBiomes() {
        FabricLauncher.boot(true);
        StartChecks.assertModRegistered();
    }
}

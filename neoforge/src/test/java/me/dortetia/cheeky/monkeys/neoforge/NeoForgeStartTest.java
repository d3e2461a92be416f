/*
 * Boots the game through NeoForgeLauncher with a true flag, then runs the shared
 * StartChecks.assertModRegistered check.
 */
package me.dortetia.cheeky.monkeys.neoforge;

import me.dortetia.cheeky.monkeys.StartChecks;

import net.neoforged.fml.loading.NeoForgeLauncher;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
	@Test
	void neoForgeStartRegistersTheModThroughEventsAndBiomeModifiers() {
		NeoForgeLauncher.boot(true);
		StartChecks.assertModRegistered();
	}
}

// Stand-in for Fabric API's BiomeModifications: adds spawns and features to every biome a selector accepts.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
	private BiomeModifications() {
	}

	public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type, int weight, int minGroupSize, int maxGroupSize) {
		for (Biome biome : selected(selector)) {
			biome.addSpawn(category, new MobSpawnSettings.SpawnerData(type, weight, minGroupSize, maxGroupSize));
		}
	}

	public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
		for (Biome biome : selected(selector)) {
			biome.addFeature(step, feature);
		}
	}

	/**
	 * Runs at call time over every biome; Fabric API instead records modifications and applies
	 * them when a server loads its biomes.
	 */
	private static List<Biome> selected(Predicate<BiomeSelectionContext> selector) {
		return Biomes.all().stream().filter(biome -> selector.test(Biomes.holder(biome)::is)).toList();
	}
}

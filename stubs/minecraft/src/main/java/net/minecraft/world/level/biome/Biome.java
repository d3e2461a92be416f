// Stand-in for Minecraft's Biome: a biome's id, its spawn entries per category and its features per step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Biome {
	private final Identifier id;
	private final Map<MobCategory, List<MobSpawnSettings.SpawnerData>> spawns = new EnumMap<>(MobCategory.class);
	private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

	Biome(Identifier id) {
		this.id = id;
	}

	public Identifier id() {
		return id;
	}

	public List<MobSpawnSettings.SpawnerData> spawns(MobCategory category) {
		return spawns.getOrDefault(category, List.of());
	}

	/**
	 * Minecraft's Biome has no such method; its spawn and feature lists are fixed once built,
	 * while this stub lets them grow here.
	 */
	public void addSpawn(MobCategory category, MobSpawnSettings.SpawnerData data) {
		spawns.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
	}

	public List<ResourceKey<PlacedFeature>> features(GenerationStep.Decoration step) {
		return features.getOrDefault(step, List.of());
	}

	public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
		features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
	}

	@Override
	public String toString() {
		return id.toString();
	}
}

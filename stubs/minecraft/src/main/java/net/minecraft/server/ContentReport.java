// Stand-in for the game's start output, shared by both loader stand-ins: the report their launchers print of what the mods registered.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class ContentReport {
	private ContentReport() {
	}

	/** Prints what the mods registered: ids per registry, each entity type's setup, the creative tab neighbours of each item, biome additions. */
	public static void print(Set<String> namespaces) {
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			List<Identifier> ids = registry.keySet().stream().filter(id -> namespaces.contains(id.getNamespace())).toList();
			if (!ids.isEmpty()) {
				System.out.println(BuiltInRegistries.REGISTRY.getKey(registry) + ": " + ids);
			}
		}
		for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
			Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
			if (namespaces.contains(id.getNamespace())) {
				System.out.println("entity " + id + ": " + type.getCategory() + ", " + type.getWidth() + " x " + type.getHeight());
				AttributeSupplier attributes = DefaultAttributes.getSupplier(type);
				System.out.println("  attributes: " + (attributes == null ? "none" : attributes.attributes().entrySet().stream()
						.map(entry -> entry.getKey().name() + " " + entry.getValue()).sorted().toList()));
				SpawnPlacements.Data placement = SpawnPlacements.get(type);
				System.out.println("  spawn placement: " + (placement == null ? "none"
						: (placement.placement() == SpawnPlacementTypes.ON_GROUND ? "ON_GROUND" : placement.placement()) + ", " + placement.heightmap()));
				EntityRendererProvider<?> renderer = EntityRenderers.getProvider(type);
				System.out.println("  renderer: " + (renderer == null ? "none" : renderer.create(new EntityRendererProvider.Context()).getClass().getName()));
			}
		}
		for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.keys()) {
			List<ItemStack> items = CreativeModeTabs.tab(key).getDisplayItems();
			for (int i = 0; i < items.size(); i++) {
				if (namespaces.contains(BuiltInRegistries.ITEM.getKey(items.get(i).getItem()).getNamespace())) {
					System.out.println("tab " + key.identifier() + ": " + itemId(items, i - 1) + " < " + itemId(items, i) + " < " + itemId(items, i + 1));
				}
			}
		}
		for (Biome biome : Biomes.all()) {
			List<String> added = new ArrayList<>();
			for (MobCategory category : MobCategory.values()) {
				for (MobSpawnSettings.SpawnerData spawner : biome.spawns(category)) {
					Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(spawner.type());
					if (namespaces.contains(id.getNamespace())) {
						added.add("spawn " + category + " " + id + " weight " + spawner.weight() + ", " + spawner.minCount() + "-" + spawner.maxCount());
					}
				}
			}
			for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
				for (ResourceKey<PlacedFeature> feature : biome.features(step)) {
					if (namespaces.contains(feature.identifier().getNamespace())) {
						added.add("feature " + step + " " + feature.identifier());
					}
				}
			}
			if (!added.isEmpty()) {
				System.out.println("biome " + biome.id() + ": " + String.join("; ", added));
			}
		}
	}

	private static String itemId(List<ItemStack> items, int index) {
		return index < 0 || index >= items.size() ? "-" : String.valueOf(BuiltInRegistries.ITEM.getKey(items.get(index).getItem()));
	}
}

// Stand-in for Fabric Loader's launcher: loads the mods whose fabric.mod.json is on the classpath, runs their entrypoints, builds the creative tabs.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.DataFiles;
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

public final class FabricLauncher {
	private static final Set<String> MOD_IDS = new LinkedHashSet<>();
	private static boolean booted;

	private FabricLauncher() {
	}

	/** Starts the game once per JVM (registries are static): every mod's "main" entrypoints, then, on a client, the "client" ones, then the creative tabs. */
	public static synchronized void boot(boolean client) {
		if (booted) {
			return;
		}
		booted = true;
		List<JsonObject> mods = DataFiles.readAll("fabric.mod.json");
		mods.forEach(mod -> MOD_IDS.add(mod.get("id").getAsString()));
		for (ModInitializer initializer : entrypoints(mods, "main", ModInitializer.class)) {
			initializer.onInitialize();
		}
		if (client) {
			for (ClientModInitializer initializer : entrypoints(mods, "client", ClientModInitializer.class)) {
				initializer.onInitializeClient();
			}
		}
		for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.keys()) {
			CreativeModeTab tab = CreativeModeTabs.tab(key);
			List<ItemStack> items = new ArrayList<>(tab.getDisplayItems());
			FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput(items);
			CreativeModeTabEvents.modifyOutputEvent(key).listeners().forEach(listener -> listener.modifyOutput(output));
			tab.setDisplayItems(items);
		}
	}

	/** Entrypoints are class names, as strings or as objects with a "value". */
	private static <T> List<T> entrypoints(List<JsonObject> mods, String name, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : mods) {
			JsonObject all = mod.getAsJsonObject("entrypoints");
			JsonArray list = all == null ? null : all.getAsJsonArray(name);
			for (JsonElement entry : list == null ? new JsonArray() : list) {
				String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
				try {
					entrypoints.add(Class.forName(className, true, FabricLauncher.class.getClassLoader()).asSubclass(type).getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not create the " + name + " entrypoint " + className + " of " + mod.get("id"), e);
				}
			}
		}
		return entrypoints;
	}

	public static void main(String[] args) {
		boot(true);
		System.out.println("Fabric start, mods " + MOD_IDS);
		printSummary(MOD_IDS);
	}

	/** Prints what the mods registered: ids per registry, each entity type's setup, the creative tab neighbours of each item, biome additions. */
	static void printSummary(Set<String> namespaces) {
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

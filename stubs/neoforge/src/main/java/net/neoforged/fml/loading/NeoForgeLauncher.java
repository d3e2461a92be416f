// Stand-in for FML's loader: constructs the @Mod classes of each META-INF/neoforge.mods.toml on the classpath, posts the startup events on their mod buses, applies biome modifiers.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoForgeLauncher {
	/**
	 * Mod ids are read with this pattern rather than a TOML parser, so only a stripped line of
	 * exactly modId = "..." with double quotes and nothing after it counts.
	 */
	private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"[^\"]+\"");
	private static final Set<String> MOD_IDS = new LinkedHashSet<>();
	/** One mod event bus per mod id, shared by that mod's @Mod classes. */
	private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
	private static boolean booted;

	private NeoForgeLauncher() {
	}

	/** Starts the game once per JVM (registries are static); a server constructs no @Mod class marked for the client alone. */
	public static synchronized void boot(boolean client) {
		if (booted) {
			return;
		}
		booted = true;
		// The bus logs through the Log4j API; its simple logger stands in for a Log4j backend.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		ClassLoader loader = NeoForgeLauncher.class.getClassLoader();
		try {
			for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
				List<String> modIds = new ArrayList<>();
				try (InputStream in = toml.openStream()) {
					boolean inMods = false;
					for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().map(String::strip).toList()) {
						// Only the [[mods]] tables name mods; [[dependencies.x]] tables name the mods x needs.
						if (line.startsWith("[")) {
							inMods = line.equals("[[mods]]");
						} else if (inMods && MOD_ID.matcher(line).matches()) {
							modIds.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
						}
					}
				}
				MOD_IDS.addAll(modIds);
				for (String className : classNames(toml)) {
					Mod mod = Class.forName(className, false, loader).getAnnotation(Mod.class);
					if (mod != null && modIds.contains(mod.value()) && Arrays.asList(mod.dist()).contains(dist)) {
						IEventBus bus = BUSES.computeIfAbsent(mod.value(), id -> BusBuilder.builder().build());
						// Real FML can also pass a ModContainer to the constructor; this loader
						// gives only an IEventBus or a Dist and throws for any other parameter
						// type.
						Constructor<?> constructor = Class.forName(className, true, loader).getConstructors()[0];
						Object[] args = new Object[constructor.getParameterCount()];
						for (int i = 0; i < args.length; i++) {
							Class<?> parameter = constructor.getParameterTypes()[i];
							if (parameter != IEventBus.class && parameter != Dist.class) {
								throw new IllegalStateException(className + " asks for a " + parameter.getName() + ", which this loader does not give");
							}
							args[i] = parameter == IEventBus.class ? bus : dist;
						}
						constructor.newInstance(args);
					}
				}
			}
		} catch (IOException | ReflectiveOperationException | URISyntaxException e) {
			throw new IllegalStateException("Could not construct the mods", e);
		}
		// RegisterEvent is posted only for these six registries, in this order, whereas NeoForge
		// posts it for every registry.
		for (ResourceKey<? extends Registry<?>> key : List.<ResourceKey<? extends Registry<?>>>of(Registries.SOUND_EVENT, Registries.BLOCK,
				Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.ITEM, Registries.FEATURE_TYPE)) {
			post(new RegisterEvent(key));
		}
		post(new EntityAttributeCreationEvent());
		post(new RegisterSpawnPlacementsEvent());
		for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.keys()) {
			CreativeModeTab tab = CreativeModeTabs.tab(key);
			List<ItemStack> items = new ArrayList<>(tab.getDisplayItems());
			post(new BuildCreativeModeTabContentsEvent(key, items));
			tab.setDisplayItems(items);
		}
		if (client) {
			post(new EntityRenderersEvent.RegisterRenderers());
		}
		applyBiomeModifiers();
	}

	private static void post(Event event) {
		BUSES.values().forEach(bus -> bus.post(event));
	}

	/** The classes in the jar or folder that holds the toml, sorted by name. */
	private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
		List<String> paths;
		if (toml.getProtocol().equals("jar")) {
			try (JarFile jar = new JarFile(Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()).toFile())) {
				paths = jar.stream().map(entry -> entry.getName()).toList();
			}
		} else {
			Path root = Path.of(toml.toURI()).getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				paths = files.map(file -> root.relativize(file).toString().replace('\\', '/')).toList();
			}
		}
		return paths.stream().filter(path -> path.endsWith(".class") && !path.endsWith("-info.class"))
				.map(path -> path.substring(0, path.length() - ".class".length()).replace('/', '.')).sorted().toList();
	}

	/** Reads data/<ns>/neoforge/biome_modifier/*.json of types neoforge:add_spawns and neoforge:add_features and applies them to the biomes they select. */
	private static void applyBiomeModifiers() {
		// Only neoforge:add_spawns and neoforge:add_features are handled; NeoForge's other
		// built-in types, such as neoforge:remove_features, reach the default branch and throw.
		for (String path : DataFiles.list("data").stream().filter(path -> path.matches("data/[^/]+/neoforge/biome_modifier/.+\\.json")).distinct().toList()) {
			JsonObject modifier = DataFiles.read(path);
			List<Biome> biomes = Biomes.all().stream().filter(biomes(modifier.get("biomes"))).toList();
			switch (modifier.get("type").getAsString()) {
				case "neoforge:add_spawns" -> {
					for (JsonElement element : list(modifier.get("spawners"))) {
						JsonObject spawner = element.getAsJsonObject();
						Identifier id = Identifier.parse(spawner.get("type").getAsString());
						EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
						if (type == null) {
							throw new IllegalArgumentException("Unknown entity type " + id + " in " + path);
						}
						MobSpawnSettings.SpawnerData data = new MobSpawnSettings.SpawnerData(type, spawner.get("weight").getAsInt(),
								spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt());
						biomes.forEach(biome -> biome.addSpawn(type.getCategory(), data));
					}
				}
				case "neoforge:add_features" -> {
					GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(modifier.get("step").getAsString().toUpperCase(Locale.ROOT));
					for (JsonElement element : list(modifier.get("features"))) {
						ResourceKey<PlacedFeature> feature = ResourceKey.create(Registries.PLACED_FEATURE, Identifier.parse(element.getAsString()));
						biomes.forEach(biome -> biome.addFeature(step, feature));
					}
				}
				default -> throw new IllegalArgumentException("Unsupported biome modifier type " + modifier.get("type") + " in " + path);
			}
		}
	}

	/** A biome list: "#tag", one id, or a list of ids. */
	private static Predicate<Biome> biomes(JsonElement biomes) {
		if (biomes.isJsonPrimitive() && biomes.getAsString().startsWith("#")) {
			TagKey<Biome> tag = TagKey.create(Registries.BIOME, Identifier.parse(biomes.getAsString().substring(1)));
			return biome -> Biomes.holder(biome).is(tag);
		}
		List<Identifier> ids = list(biomes).stream().map(element -> Identifier.parse(element.getAsString())).toList();
		return biome -> ids.contains(biome.id());
	}

	private static List<JsonElement> list(JsonElement element) {
		return element.isJsonArray() ? element.getAsJsonArray().asList() : List.of(element);
	}

	public static void main(String[] args) {
		boot(true);
		System.out.println("NeoForge start, mods " + MOD_IDS);
		net.minecraft.server.ContentReport.print(MOD_IDS);
	}
}

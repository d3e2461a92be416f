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
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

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
		// Listeners run once here, at boot; in Fabric API they run whenever the game rebuilds a
		// tab's display items.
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
				// Only class names are read, and any adapter key is ignored; Fabric Loader's
				// default adapter also takes Class::member references to static fields or methods.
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
		net.minecraft.server.ContentReport.print(MOD_IDS);
	}
}

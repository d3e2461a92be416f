// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancement/<path>.json.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.DataFiles;

import org.jspecify.annotations.Nullable;

public class ServerAdvancementManager {
	private final Map<Identifier, Optional<AdvancementHolder>> loaded = new HashMap<>();

	public @Nullable AdvancementHolder get(Identifier id) {
		// Reads each file when first asked, caching misses; Minecraft loads all on reload.
		return loaded.computeIfAbsent(id, key -> Optional.ofNullable(
				DataFiles.read("data/" + key.getNamespace() + "/advancement/" + key.getPath() + ".json"))
				.map(file -> new AdvancementHolder(key, file.getAsJsonObject("criteria").keySet()))).orElse(null);
	}
}

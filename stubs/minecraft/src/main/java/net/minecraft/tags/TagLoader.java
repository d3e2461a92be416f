// Stand-in for Minecraft's tag loading: data/<ns>/tags/<registry>/<path>.json from every jar on the classpath, merged, # references followed.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.DataFiles;

public final class TagLoader {
	private static final Map<String, Set<Identifier>> CACHE = new HashMap<>();

	private TagLoader() {
	}

	public static boolean contains(TagKey<?> tag, Identifier id) {
		return values(tag.registry().identifier().getPath(), tag.location()).contains(id);
	}

	/** Every id the tag holds, references resolved. */
	public static synchronized Set<Identifier> values(String registryPath, Identifier tag) {
		String key = registryPath + "|" + tag;
		Set<Identifier> cached = CACHE.get(key);
		if (cached != null) {
			return cached;
		}
		Set<Identifier> values = new HashSet<>();
		CACHE.put(key, values);
		for (JsonObject file : DataFiles.readAll("data/" + tag.getNamespace() + "/tags/" + registryPath + "/" + tag.getPath() + ".json")) {
			// Every pack's values merge and the replace flag is ignored, unlike vanilla, where
			// replace: true drops earlier packs' entries.
			for (JsonElement element : file.getAsJsonArray("values")) {
				String entry = element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString();
				if (entry.startsWith("#")) {
					values.addAll(values(registryPath, Identifier.parse(entry.substring(1))));
				} else {
					values.add(Identifier.parse(entry));
				}
			}
		}
		return values;
	}
}

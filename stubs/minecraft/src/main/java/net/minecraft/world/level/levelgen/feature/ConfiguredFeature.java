// Stand-in for Minecraft's ConfiguredFeature: data/<ns>/worldgen/configured_feature/<id>.json decoded by its type's codec from the FEATURE_TYPE registry.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.DataFiles;

/**
 * Unlike Minecraft's registry loading, this reads the JSON file itself and throws when the file or
 * the feature type is missing.
 */
public record ConfiguredFeature(Feature feature) {
	public static ConfiguredFeature load(Identifier id) {
		JsonObject file = DataFiles.read("data/" + id.getNamespace() + "/worldgen/configured_feature/" + id.getPath() + ".json");
		if (file == null) {
			throw new IllegalArgumentException("No configured feature " + id);
		}
		Identifier type = Identifier.parse(file.get("type").getAsString());
		MapCodec<? extends Feature> codec = BuiltInRegistries.FEATURE_TYPE.getValue(type);
		if (codec == null) {
			throw new IllegalArgumentException("Unknown feature type " + type);
		}
		JsonObject config = file.has("config") ? file.getAsJsonObject("config") : new JsonObject();
		return new ConfiguredFeature(codec.decode(config));
	}
}

// Stand-in for Minecraft's PlacedFeature: data/<ns>/worldgen/placed_feature/<id>.json, a configured feature and the placement that picks its origins.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Unlike Minecraft, the file is read directly, and placement runs the modifiers' JSON one after
 * another, each turning the list of positions into a new one.
 */
public record PlacedFeature(Identifier id, ConfiguredFeature feature, List<JsonObject> placement) {
	public static PlacedFeature load(ResourceKey<PlacedFeature> key) {
		Identifier id = key.identifier();
		JsonObject file = DataFiles.read("data/" + id.getNamespace() + "/worldgen/placed_feature/" + id.getPath() + ".json");
		if (file == null) {
			throw new IllegalArgumentException("No placed feature " + id);
		}
		List<JsonObject> placement = new ArrayList<>();
		for (JsonElement modifier : file.getAsJsonArray("placement")) {
			placement.add(modifier.getAsJsonObject());
		}
		return new PlacedFeature(id, ConfiguredFeature.load(Identifier.parse(file.get("feature").getAsString())), placement);
	}

	/**
	 * Runs the placement modifiers from the chunk corner origin, then places the feature at each
	 * position they give; true if it placed anything.
	 */
	public boolean placeWithBiomeCheck(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		List<BlockPos> positions = List.of(origin);
		for (JsonObject modifier : placement) {
			String type = Identifier.parse(modifier.get("type").getAsString()).getPath();
			List<BlockPos> next = new ArrayList<>();
			for (BlockPos pos : positions) {
				// Only count, in_square, heightmap and biome are handled, and any other type
				// throws; count is read as a plain integer, while Minecraft also accepts a count
				// drawn from a range.
				switch (type) {
					case "count" -> {
						for (int i = modifier.get("count").getAsInt(); i > 0; i--) {
							next.add(pos);
						}
					}
					case "in_square" -> next.add(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
					case "heightmap" -> next.add(new BlockPos(pos.getX(), level.getHeight(
							Heightmap.Types.valueOf(modifier.get("heightmap").getAsString()), pos.getX(), pos.getZ()), pos.getZ()));
					case "biome" -> {
						if (java.util.Arrays.stream(GenerationStep.Decoration.values())
								.flatMap(step -> level.getBiome(pos).value().features(step).stream())
								.anyMatch(feature -> feature.identifier().equals(id))) {
							next.add(pos);
						}
					}
					default -> throw new IllegalArgumentException("Unknown placement modifier " + type);
				}
			}
			positions = next;
		}
		boolean placed = false;
		for (BlockPos pos : positions) {
			placed |= feature.feature().place(level, generator, random, pos);
		}
		return placed;
	}
}
